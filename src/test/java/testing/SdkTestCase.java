/*
 * Base class for the SDK's Robolectric tests. Before each test it cancels the session-end work,
 * empties the SDK's executor queues, and resets every static slot of the listed holder classes by
 * reflection. Each test then gets a new backend server. After each test the backend stops and the
 * default uncaught exception handler that was in place before the test is put back. start()
 * declares the app id and the backend URL as manifest meta-data and starts the SDK.
 */
package testing;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import androidx.work.WorkManager;
import app.runtime.ComponentRegistry;
import app.runtime.ThreadPools;
import standin.BackendServer;
import standin.Host;

/**
 * Base of the SDK's tests: each test gets a fresh process state (the SDK keeps its objects in
 * static slots, which outlive a Robolectric test), a backend stand-in, and helpers to start the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Loaded by name through Class.forName, so a class renamed or removed from this list makes
     * every test fail with ClassNotFoundException. Any new static holder must be added here, or
     * its state will leak from one test into the next.
     */
    private static final String[] HOLDERS = {"app.referrer.ReferrerQueryHolder", "app.referrer.ReferrerStoreHolder", "app.referrer.HuaweiCapturerHolder",
            "app.referrer.CafeBazaarCapturerHolder", "app.referrer.GooglePlayCapturerHolder", "app.referrer.ReferrerCapturersProvider",
            "app.runtime.MoshiHolder", "app.runtime.LifecycleQueuesHolder", "app.runtime.ComponentRegistry", "app.runtime.StorageHolder",
            "app.config.MetrixConfig", "app.config.LegacyUtilsHolder", "app.config.MetrixLifecycleHolder", "app.config.LegacySupportHolder",
            "app.event.EventCourierProvider", "app.facade.ComponentProvider", "app.facade.UserConfigHolder", "app.facade.SignatureVerifierHolder",
            "app.facade.ManifestConfigHolder", "app.facade.MetrixCoreProvider", "app.facade.UserIdManagerHolder", "app.network.NetworkCourierHolder",
            "app.component.ComponentHolder", "session.LastSessionHolderProvider", "session.SessionIdProviderHolder", "session.SessionFlowProvider",
            "session.AppLifecycleListenerProvider", "session.SessionLifecycleHolder", "androidx.work.WorkManager"};

    protected BackendServer backend;
    /**
     * JUnit builds a new instance for each test, so this holds the handler from before the SDK
     * replaced it.
     */
    private final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void freshProcess() throws Exception {
        // WorkManager's singleton is read through reflection. Its work is cancelled before its
        // static fields are nulled further down, since afterwards that singleton can no longer be
        // reached.
        Field workManager = WorkManager.class.getDeclaredField("instance");
        workManager.setAccessible(true);
        if (workManager.get(null) != null) {
            ((WorkManager) workManager.get(null)).cancelUniqueWork("metrix_session_end_detector");
        }
        // Drops tasks still queued from an earlier test; a task already running is not stopped.
        ThreadPools.computationExecutor.getQueue().clear();
        ThreadPools.ioExecutor.getQueue().clear();
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static non-final fields are reset to false if they are primitive booleans and to
                // null otherwise. A holder therefore must not have a static non-final field of any
                // other primitive type, since setting such a field to null throws.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                } else if (Modifier.isStatic(modifiers) && Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    ((Map<?, ?>) field.get(null)).clear();
                }
            }
        }
        backend = new BackendServer();
    }

    @After
    public void stopBackend() {
        backend.stop();
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    /**
     * Declares the app id, the backend's address and any further meta-data, then starts the SDK.
     */
    protected void start(Object... moreMetaData) throws Exception {
        // Four slots hold the app id and server URL pairs, and the caller's pairs follow;
        // start("k", v) builds six entries.
        Object[] metaData = new Object[4 + moreMetaData.length];
        metaData[0] = "metrix_appId";
        metaData[1] = "app1";
        metaData[2] = "metrix_serverUrl";
        metaData[3] = backend.url();
        // Extra entries come after the defaults.
        System.arraycopy(moreMetaData, 0, metaData, 4, moreMetaData.length);
        Host.declare(metaData);
        Host.startSdk();
        Host.settle();
    }

    protected static boolean started() {
        // True once the component registry reports itself initialized.
        return ComponentRegistry.instance.isInitialized();
    }
}
