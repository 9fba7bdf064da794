package reactive;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A stream of values delivered synchronously, in publish order, to each subscriber. Subscribe
 * through FlowsKt.subscribe.
 */
public abstract class Flow<T> {

    /**
     * Registers a subscriber. An exception thrown while a value passes down to onNext (a filter's
     * predicate included) is handed to onError.
     */
    public abstract void subscribe(Function1<? super T, Unit> onNext, Function1<? super Throwable, Unit> onError);

    /**
     * A flow of the values of this one for which the predicate answers true.
     */
    public final Flow<T> filter(final Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        final Flow<T> upstream = this;
        return new Flow<T>() {
            @Override
            public void subscribe(final Function1<? super T, Unit> onNext, Function1<? super Throwable, Unit> onError) {
                upstream.subscribe(value -> {
                    if (predicate.invoke(value)) {
                        onNext.invoke(value);
                    }
                    return Unit.INSTANCE;
                }, onError);
            }
        };
    }
}
