/*
 * Sets up referrer capture once initialize is called with the app context. It keeps the context,
 * publishes itself both in ComponentHolder and in ComponentRegistry under ReferrerComponent, and
 * builds a DeviceInfo over the shared referrer store. It then queues the three store capturers on
 * the computation executor. The getters hand out the kept context and the process-wide storage,
 * session lifecycle and DeviceInfo slots; getContext answers null until initialize has run.
 */
package ir.metrix.referrer;

import android.content.Context;

import app.component.ComponentHolder;
import app.referrer.DeviceInfo;
import app.referrer.ReferrerCapturers;
import app.referrer.ReferrerCapturersProvider;
import app.referrer.ReferrerComponent;
import app.referrer.ReferrerQueryHolder;
import app.referrer.ReferrerStoreHolder;
import app.runtime.ComponentRegistry;
import app.runtime.ExecutorsKt;
import app.runtime.MetrixStorage;
import app.runtime.StorageHolder;
import kotlin.Unit;
import session.SessionLifecycle;
import session.SessionLifecycleHolder;

/**
 * Third start step: registers the referrer component and asks each store for its install referrer
 * on the computation thread; a source already stored is not asked again.
 */
public final class ReferrerInitializer implements ReferrerComponent {
    private Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
        ComponentHolder.referrerComponent = this;
        ComponentRegistry.instance.registerComponent("Referrer", ReferrerComponent.class, this);
        ReferrerCapturers capturers = ReferrerCapturersProvider.INSTANCE.getReferrerCapturers();
        // Assigned before the capture task is queued, so it is already in place when that task
        // starts.
        ReferrerQueryHolder.instance = new DeviceInfo(ReferrerStoreHolder.instance);
        ExecutorsKt.runOnComputation(() -> {
            // The three captures run one after another, in the order listed, within the single
            // queued task.
            capturers.googlePlayCapturer.captureIfNeeded();
            capturers.huaweiCapturer.captureIfNeeded();
            capturers.cafeBazaarCapturer.captureIfNeeded();
            // Unit.INSTANCE is the return value the Kotlin function type passed to the executor
            // requires.
            return Unit.INSTANCE;
        });
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MetrixStorage getMetrixStorage() {
        return StorageHolder.storage;
    }

    @Override
    public SessionLifecycle getReferrerLifecycle() {
        return SessionLifecycleHolder.instance;
    }

    @Override
    public DeviceInfo getReferrerRetriever() {
        return ReferrerQueryHolder.instance;
    }
}
