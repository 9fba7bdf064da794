/*
 * Tracks the ordered list of activities in the current session, kept in storage, and reacts to
 * activity resumes and pauses. On resume, an empty list starts a new session with a fresh id and
 * number and may queue a session start event; otherwise the activity is appended or its timer
 * restarted. On pause, the time since the last start is added to the last activity's duration.
 * markSessionStarted and markSessionEnded record the pause time and publish the session state to
 * subscribers of sessionStateSubject.
 */
package session;

import android.content.Context;

import app.runtime.ExecutorsKt;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import app.runtime.ResettableList;
import app.runtime.ServerConfigManager;

import app.utils.IdGenerator;
import app.utils.Timestamp;
import app.utils.TimeUtils;

import app.event.DeliveryPolicy;
import app.event.EventCourier;
import app.event.EventQueue;

import ir.metrix.messaging.SessionStartEvent;
import ir.metrix.session.SessionActivity;
import ir.metrix.session.SessionException;

import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.listener.SessionIdListener;
import app.listener.SessionNumberListener;

import app.log.LoggerHolder;

import reactive.Subject;

public final class SessionFlow {
    public static final KProperty<?>[] $$delegatedProperties;
    public final PropertyDelegate activityPauseTime$delegate;
    public final AppLifecycleListener appLifecycleListener;
    public final Context context;
    public final EventCourier eventCourier;
    public final LastSessionHolder lastSessionHolder;
    /**
     * Ordered oldest first; the last element is the current activity that endActivity and the
     * handlers read.
     */
    public final ResettableList<SessionActivity> sessionActivities;
    public final SessionIdProvider sessionIdProvider;
    /**
     * Publishes true when a session starts or resumes and false when it is marked ended.
     */
    public final Subject<Boolean> sessionStateSubject = new Subject<>();
    public final ServerConfigManager serverConfig;
    public final PropertyDelegate isFirstSession$delegate;

    static {
        // Index 0 is the first-session flag and index 1 the pause time; the delegate calls below
        // pass these by index, so the order must stay in sync.
        $$delegatedProperties = new KProperty<?>[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SessionFlow.class, "firstSession", "getFirstSession()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(SessionFlow.class, "activityPauseTime", "getActivityPauseTime()Lir/metrix/internal/utils/common/Time;", 0))};
    }

    public SessionFlow(EventCourier eventCourier, ServerConfigManager serverConfigManager, AppLifecycleListener appLifecycleListener, SessionIdProvider sessionIdProvider, Context context, LastSessionHolder lastSessionHolder, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(eventCourier, "eventCourier");
        Intrinsics.checkNotNullParameter(serverConfigManager, "serverConfig");
        Intrinsics.checkNotNullParameter(appLifecycleListener, "appLifecycleListener");
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lastSessionHolder, "lastSessionHolder");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.eventCourier = eventCourier;
        this.serverConfig = serverConfigManager;
        this.appLifecycleListener = appLifecycleListener;
        this.sessionIdProvider = sessionIdProvider;
        this.context = context;
        this.lastSessionHolder = lastSessionHolder;
        // The activity list, the first-session flag (default true) and the pause time (default
        // zero timestamp) are all backed by storage.
        this.sessionActivities = MetrixStorage.getList$default(metrixStorage, "user_session_flow", SessionActivity.class, null, 4, null);
        this.isFirstSession$delegate = metrixStorage.getBoolean("is_first_session", true);
        this.activityPauseTime$delegate = metrixStorage.getObject("activity_pause_time", new Timestamp(0, TimeUnit.MILLISECONDS), Timestamp.class);
    }

    /**
     * Both markers store now as the pause time; only the published value differs.
     */
    public static final void markSessionEnded(SessionFlow sessionFlow) {
        Timestamp now = TimeUtils.now();
        sessionFlow.activityPauseTime$delegate.setValue(sessionFlow, $$delegatedProperties[1], now);
        sessionFlow.sessionStateSubject.publish(Boolean.FALSE);
    }

    public static final void markSessionStarted(SessionFlow sessionFlow) {
        Timestamp now = TimeUtils.now();
        sessionFlow.activityPauseTime$delegate.setValue(sessionFlow, $$delegatedProperties[1], now);
        sessionFlow.sessionStateSubject.publish(Boolean.TRUE);
    }

    public final void endActivity(String activityName) {
        // SessionException is rethrown unchanged without being declared
        try {
            // An empty list and a name mismatch both throw SessionException with attributes that
            // the error handler adds to its log.
            if (this.sessionActivities.isEmpty()) {
                throw new SessionException("SessionFlow is empty", TuplesKt.to("Activity Name", activityName));
            } else if (!Intrinsics.areEqual(CollectionsKt.last(this.sessionActivities).name, activityName)) {
                throw new SessionException("Wrong value as last seen activity in sessionFlow", TuplesKt.to("Expected Last Seen Activity", activityName), TuplesKt.to("Last Activity In Session", CollectionsKt.last(this.sessionActivities).name));
            } else {
                SessionActivity last = CollectionsKt.last(this.sessionActivities);
                // Adds now minus the start time: an activity started at 1000 ms and paused at 4000
                // ms gains 3000 ms of duration.
                last.duration = last.duration + TimeUtils.now().minus(CollectionsKt.last(this.sessionActivities).startTime).toMillis();
                // The element is changed in place, so the list is saved explicitly.
                this.sessionActivities.save();
            }
        } catch (Throwable throwable) {
            // sneakyThrow is typed to return, so this throw statement compiles, but the call
            // itself rethrows the original throwable.
            throw sneakyThrow(throwable);
        }
    }

    public final void startOrResumeActivity(String activityName) {
        // An empty list means no session is in progress, so this resume begins one.
        if (this.sessionActivities.isEmpty()) {
            addActivity(activityName);
            // A new session gets a fresh id and the next session number
            SessionIdProvider idProvider = this.sessionIdProvider;
            // firstSession is an in-memory flag, true for each new SessionIdProvider, so the id
            // and number change at most once per provider instance.
            if (idProvider.firstSession) {
                idProvider.sessionId = IdGenerator.INSTANCE.generateId(16);
                // The stored number defaults to -1, so the first session becomes 0 and the next
                // one 1.
                int sessionNumber = idProvider.getSessionNumber() + 1;
                idProvider.sessionNumberStorage$delegate.setValue(idProvider, SessionIdProvider.$$delegatedProperties[0], sessionNumber);
                idProvider.firstSession = false;
                SessionIdListener sessionIdListener = idProvider.sessionIdListener;
                if (sessionIdListener != null) {
                    // Listeners are notified on an IO executor after the new id and number are
                    // already set.
                    ExecutorsKt.runOnIo(new SessionIdNotifier(sessionIdListener, idProvider));
                }
                SessionNumberListener sessionNumberListener = idProvider.sessionNumberListener;
                if (sessionNumberListener != null) {
                    ExecutorsKt.runOnIo(new SessionNumberNotifier(sessionNumberListener, idProvider));
                }
            }
            EventCourier courier = this.eventCourier;
            boolean firstSession = (Boolean) this.isFirstSession$delegate.getValue(this, $$delegatedProperties[0]);
            // The start event is queued only while the stored first-session flag is still true;
            // the flag is cleared here and set again when the session end detector ends a session.
            if (firstSession) {
                SessionIdProvider courierIdProvider = courier.sessionIdProvider;
                // Queues a start event with immediate delivery, carrying the session id and number
                // read from the courier's own SessionIdProvider.
                EventQueue.addEvent$default(courier.eventQueue, new SessionStartEvent(null, IdGenerator.generateId$default(IdGenerator.INSTANCE, 0, 1, null), courierIdProvider.sessionId, courierIdProvider.getSessionNumber(), TimeUtils.now(), DeliveryPolicy.IMMEDIATE, courier.networkInfoHelper.getNetworkInfo().networkType, 1, null), false, 2);
            }
            // Cleared whether or not an event was queued, so a later new session queues no event
            // until the flag is true again.
            this.isFirstSession$delegate.setValue(this, $$delegatedProperties[0], Boolean.FALSE);
        } else if (!Intrinsics.areEqual(CollectionsKt.last(this.sessionActivities).name, activityName)) {
            addActivity(activityName);
        } else if (Intrinsics.areEqual(CollectionsKt.last(this.sessionActivities).name, activityName)) {
            SessionActivity last = CollectionsKt.last(this.sessionActivities);
            Timestamp now = TimeUtils.now();
            Intrinsics.checkNotNullParameter(now, "<set-?>");
            last.startTime = now;
            this.sessionActivities.save();
        }
    }

    public final void addActivity(String activityName) {
        // Both timestamps come from separate now() calls, and the duration starts at zero.
        SessionActivity sessionActivity = new SessionActivity(activityName, TimeUtils.now(), TimeUtils.now(), 0L);
        this.sessionActivities.add(sessionActivity);
        // Logs the whole activity list, not just the new entry.
        LoggerHolder.logger.info("Session", "Added a new activity to session", TuplesKt.to("Session", this.sessionActivities));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
