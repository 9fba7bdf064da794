/*
 * Creates the activity lifecycle tracker from the application context, then publishes this
 * component both in a static holder and in the component registry.
 */
package ir.metrix.lifecycle;

import android.app.Application;
import android.content.Context;

import app.component.ComponentHolder;
import app.runtime.ComponentRegistry;
import lifecycle.Lifecycle;
import lifecycle.LifecycleComponent;

/**
 * Second start step: starts following the app's activities and registers the lifecycle component.
 */
public final class LifecycleInitializer implements LifecycleComponent {
    /**
     * Null until initialize runs; getLifecycle returns whatever is stored.
     */
    private Lifecycle lifecycle;

    @Override
    public void initialize(Context context) {
        // The cast needs the application context to be an Application; otherwise a
        // ClassCastException ends initialize before anything is published.
        lifecycle = new Lifecycle((Application) context.getApplicationContext());
        ComponentHolder.lifecycleComponent = this;
        ComponentRegistry.instance.registerComponent("Lifecycle", LifecycleComponent.class, this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
