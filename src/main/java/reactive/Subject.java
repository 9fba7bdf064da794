package reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Flow that its owner feeds with publish(); each value goes at once, on the publishing thread,
 * to every subscriber in subscription order.
 */
public class Subject<T> extends Flow<T> {
    private final List<Subscription<T>> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    public void subscribe(Function1<? super T, Unit> onNext, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkNotNullParameter(onNext, "onNext");
        Intrinsics.checkNotNullParameter(onError, "onError");
        this.subscriptions.add(new Subscription<>(onNext, onError));
    }

    public final void publish(T value) {
        for (Subscription<T> subscription : this.subscriptions) {
            try {
                subscription.onNext.invoke(value);
            } catch (Throwable t) {
                subscription.onError.invoke(t);
            }
        }
    }

    /** One subscriber's pair of callbacks. */
    private static final class Subscription<T> {
        final Function1<? super T, Unit> onNext;
        final Function1<? super Throwable, Unit> onError;

        Subscription(Function1<? super T, Unit> onNext, Function1<? super Throwable, Unit> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }
    }
}
