/*
 * Registers itself with the application in the constructor and turns three activity callbacks into
 * Subject publishes. Created activities go to the launch flow, and the simple class names of
 * resumed and paused activities go to the activity and pause flows. Each publish is queued on the
 * computation executor rather than run on the calling thread, so subscribers get values there, in
 * the order the executor runs them. The other four callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.runtime.ExecutorsKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import reactive.Flow;
import reactive.Subject;

/**
 * Turns the application's activity callbacks into flows (created activities, resumed and paused
 * activity simple names), published on the computation thread.
 */
public final class Lifecycle implements Application.ActivityLifecycleCallbacks {
    private final Subject<Activity> launchSubject = new Subject<>();
    private final Subject<String> resumeSubject = new Subject<>();
    private final Subject<String> pauseSubject = new Subject<>();

    public Lifecycle(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Simple names of resumed activities. */
    public final Flow<String> getActivityFlow() {
        return this.resumeSubject;
    }

    /** Simple names of paused activities. */
    public final Flow<String> getPauseFlow() {
        return this.pauseSubject;
    }

    /** Created activities. */
    public final Flow<Activity> getLaunchFlow() {
        return this.launchSubject;
    }

    /**
     * The queued lambda captures both subject and value, and the Android callback returns before
     * any subscriber has run.
     */
    private static <T> void publishOnComputation(Subject<T> subject, T value) {
        ExecutorsKt.runOnComputation(() -> {
            subject.publish(value);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        publishOnComputation(this.launchSubject, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the simple name is passed on, so activities with the same simple name in different
        // packages look the same to subscribers.
        publishOnComputation(this.resumeSubject, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        publishOnComputation(this.pauseSubject, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
