/*
 * For execute, this executor bypasses its own pool and posts each command to a Handler on the
 * Android main looper. Any Throwable the command throws is caught and passed to CrashReporter
 * under the name ui thread.
 */
package app.runtime;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class MainThreadExecutor extends NamedScheduledExecutor {
    public MainThreadExecutor() {
        // With a defaultsMask of 2, (2 & 2) != 0, so the parent constructor replaces the 0 with a
        // core pool size of 1.
        super("ui thread", 0, 2);
    }

    public static final void runSafely(Runnable command, MainThreadExecutor executor) {
        Intrinsics.checkNotNullParameter(command, "$command");
        Intrinsics.checkNotNullParameter(executor, "this$0");
        try {
            command.run();
        } catch (Throwable throwable) {
            CrashReporter.instance.reportCrash(executor.threadName, throwable);
        }
    }

    @Override
    public void execute(final Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                MainThreadExecutor.runSafely(command, MainThreadExecutor.this);
            }
        });
    }
}
