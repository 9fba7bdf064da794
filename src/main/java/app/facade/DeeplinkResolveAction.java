/*
 * Runs the app's DeeplinkListener for one Uri on the thread that invokes it and records its
 * yes-or-no answer in a shared BooleanRef. It then queues a DeferredDeeplinkAction on the
 * computation executor, which reads that answer and may start the activity.
 */
package app.facade;

import android.net.Uri;

import app.runtime.ExecutorsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Lambda;

public final class DeeplinkResolveAction extends Lambda implements Function0 {
    public final BooleanRef shouldOpenRef;
    public final DeeplinkListener listener;
    public final Uri deeplinkUri;
    public final ReferrerDeeplinkResolver owner;

    public DeeplinkResolveAction(BooleanRef shouldOpenRef, DeeplinkListener deeplinkListener, Uri uri, ReferrerDeeplinkResolver referrerDeeplinkResolver) {
        super(0);
        this.shouldOpenRef = shouldOpenRef;
        this.listener = deeplinkListener;
        this.deeplinkUri = uri;
        this.owner = referrerDeeplinkResolver;
    }

    @Override
    public Object invoke() {
        // The answer is written before the follow-up is queued, so the queued step sees this
        // call's result.
        this.shouldOpenRef.element = this.listener.shouldOpenDeeplink(this.deeplinkUri);
        ExecutorsKt.runOnComputation(new DeferredDeeplinkAction(this.shouldOpenRef, this.owner, this.deeplinkUri));
        return Unit.INSTANCE;
    }
}
