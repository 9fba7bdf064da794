package reactive;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.log.LoggerHolder;

/**
 * Subscription entry points for Flow.
 */
public final class FlowsKt {

    /**
     * Subscribes onNext; an exception it throws is logged as an error under the given tags.
     */
    public static final <T> void subscribe(Flow<T> flow, final String[] errorLogTags, Function1<? super T, Unit> onNext) {
        Intrinsics.checkNotNullParameter(flow, "<this>");
        Intrinsics.checkNotNullParameter(errorLogTags, "errorLogTags");
        Intrinsics.checkNotNullParameter(onNext, "onNext");
        flow.subscribe(onNext, t -> {
            LoggerHolder.logger.getError().withError(t).withTag(errorLogTags).log();
            return Unit.INSTANCE;
        });
    }

    /**
     * Subscribes onNext; an exception it throws is handed to onError.
     */
    public static final <T> void subscribe(Flow<T> flow, String[] errorLogTags, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onNext) {
        Intrinsics.checkNotNullParameter(flow, "<this>");
        Intrinsics.checkNotNullParameter(errorLogTags, "errorLogTags");
        Intrinsics.checkNotNullParameter(onError, "onError");
        Intrinsics.checkNotNullParameter(onNext, "onNext");
        flow.subscribe(onNext, onError);
    }
}
