/*
 * Keeps a history of activity names seen on the lifecycle's activity flow, skipping repeats of the
 * most recent one. Each recorded change also asks the server config to fetch if needed. The
 * subscription is made in the constructor, so recording starts as soon as the object exists.
 */
package session;

import app.runtime.ServerConfigManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lifecycle.Lifecycle;

import reactive.Flow;
import reactive.FlowsKt;

public final class AppLifecycleListener {
    /**
     * Starts empty and only grows; for the emissions A, A, B, A it holds A, B, A.
     */
    public List<String> activityNames = new ArrayList<>();
    public final Lifecycle lifecycle;
    public final ServerConfigManager serverConfig;

    public AppLifecycleListener(Lifecycle lifecycle, ServerConfigManager serverConfig) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(serverConfig, "serverConfig");
        this.lifecycle = lifecycle;
        this.serverConfig = serverConfig;

        // Lets an activity through unless it is the one recorded last
        final class ActivityFilter extends Lambda<Boolean> implements Function1<String, Boolean> {
            ActivityFilter() {
                super(1);
            }

            @Override
            public Boolean invoke(String activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The isEmpty check runs first, so containsActivity never calls last() on an empty
                // list, which would throw.
                return AppLifecycleListener.this.activityNames.isEmpty() || !AppLifecycleListener.this.containsActivity(activity);
            }
        }

        final class ActivityRecorder extends Lambda<Unit> implements Function1<String, Unit> {
            ActivityRecorder() {
                super(1);
            }

            @Override
            public Unit invoke(String activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                AppLifecycleListener.this.activityNames.add(activity);
                // Triggered once per recorded change, not once per flow emission.
                AppLifecycleListener.this.serverConfig.fetchConfigIfNeeded();
                return Unit.INSTANCE;
            }
        }

        FlowsKt.subscribe(getActivityFlow().filter(new ActivityFilter()), new String[0], new ActivityRecorder());
    }

    public final Flow<String> getActivityFlow() {
        return this.lifecycle.getActivityFlow();
    }

    /**
     * Compares only with the last recorded name, not the whole list; last() throws on an empty
     * list.
     */
    public final boolean containsActivity(String activity) {
        return Intrinsics.areEqual(CollectionsKt.last(this.activityNames), activity);
    }
}
