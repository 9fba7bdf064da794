/*
 * Checks how the crash handler set up by start() splits uncaught exceptions. A throwable with an
 * SDK frame, either on itself or on its cause, is posted as a JSON report to the CrashServer whose
 * DSN the backend config supplies. Any other throwable is passed to the handler that was the
 * default before start(). Each test must call startWithCrashServer first, because it installs the
 * recording handler, serves the config and waits for it, and stopCrashServer expects crashServer
 * to be set.
 */
package crash;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.runtime.ExecutorsKt;
import standin.CrashServer;
import standin.Host;
import testing.SdkTestCase;

import static org.junit.Assert.*;

/**
 * Uncaught exceptions with SDK frames are reported to the DSN of the server config, others
 * reach the handler that was installed before the SDK.
 */
public class CrashTest extends SdkTestCase {
    /**
     * Collects whatever reaches the earlier default handler; it is synchronized because that
     * handler runs on whichever thread threw.
     */
    private final List<Throwable> previous = Collections.synchronizedList(new ArrayList<>());
    private CrashServer crashServer;

    @After
    public void stopCrashServer() {
        crashServer.stop();
    }

    private void startWithCrashServer() throws Exception {
        crashServer = new CrashServer();
        // This must happen before start(), so that the SDK's handler finds this one as the earlier
        // default and forwards non-SDK throwables to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.add(e));
        backend.setConfig(60_000, crashServer.dsn(), 30_000);
        start();
        Robolectric.buildActivity(Activity.class).setup();
        Host.settle();
        // Exactly one /config request within 5 s shows the DSN was fetched; the second settle
        // finishes the work queued after that answer, before any crash is raised.
        assertEquals(1, backend.awaitRequests("/config", 1, 5000).size());
        Host.settle();
    }

    private static <T extends Throwable> T thrownIn(T e, String... classes) {
        e.setStackTrace(java.util.Arrays.stream(classes).map(c -> new StackTraceElement(c, "run", null, 1)).toArray(StackTraceElement[]::new));
        return e;
    }

    @Test
    public void sdkExceptionsAreReportedToTheConfigDsn() throws Exception {
        startWithCrashServer();
        ExecutorsKt.runOnComputation(() -> {
            throw new IllegalStateException("boom");
        });
        JSONObject report = new JSONObject(crashServer.awaitBody(5000));
        assertEquals("boom", report.getString("message"));
        JSONArray values = report.getJSONObject("exception").getJSONArray("values");
        assertEquals(1, values.length());
        assertEquals("IllegalStateException", values.getJSONObject(0).getString("type"));

        // Through the installed handler: the SDK frame is in the cause, whose message is used.
        RuntimeException cause = thrownIn(new RuntimeException("inner"), "ir.metrix.internal.Task", "java.lang.Thread");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrownIn(new RuntimeException(null, cause), "com.example.Work"));
        Host.settle();
        List<String> bodies = crashServer.bodies();
        assertEquals(2, bodies.size());
        report = new JSONObject(bodies.get(1));
        assertEquals("inner", report.getString("message"));
        values = report.getJSONObject("exception").getJSONArray("values");
        // The frames list the cause's stack in reverse order: Thread is at index 0 and the SDK
        // Task frame is at index 1.
        assertEquals("ir.metrix.internal.Task", values.getJSONObject(0).getJSONObject("stacktrace").getJSONArray("frames").getJSONObject(1).getString("module"));
        // An SDK throwable is reported and is not forwarded to the earlier handler.
        assertTrue(previous.isEmpty());
    }

    @Test
    public void otherExceptionsReachThePreviousHandler() throws Exception {
        startWithCrashServer();
        RuntimeException appFailure = thrownIn(new RuntimeException("app failure"), "com.example.app.MainActivity", "android.app.Activity", "android.app.ActivityThread");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), appFailure);
        Host.settle();
        // The very same instance reaches the earlier handler exactly once, and nothing is posted
        // to the crash server.
        assertEquals(Collections.singletonList(appFailure), previous);
        assertTrue(crashServer.bodies().isEmpty());
    }
}
