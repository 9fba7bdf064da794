/*
 * ScheduledThreadPoolExecutor that carries a name, used as the thread label in crash reports, and
 * turns any failure of a finished task into a CrashReporter.reportCrash call. scheduleTask runs a
 * Kotlin function after a Timestamp delay, converted to milliseconds.
 */
package app.runtime;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.utils.Timestamp;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public class NamedScheduledExecutor extends ScheduledThreadPoolExecutor {
    /**
     * The pool's threads come from the default thread factory, so this name appears in crash
     * reports but not on the threads themselves.
     */
    public final String threadName;

    public NamedScheduledExecutor(String name, int corePoolSize) {
        super(corePoolSize);
        Intrinsics.checkNotNullParameter(name, "name");
        this.threadName = name;
    }

    public NamedScheduledExecutor(String name, int corePoolSize, int defaultsMask) {
        // Bit 2 of defaultsMask forces a core pool size of 1. A mask of 2 gives 1 whatever
        // corePoolSize was passed; a mask of 0 keeps the passed value.
        this(name, (defaultsMask & 2) != 0 ? 1 : corePoolSize);
    }

    public static final void runTask(Function0 task) {
        Intrinsics.checkNotNullParameter(task, "$tmp0");
        task.invoke();
    }

    public void scheduleTask(Timestamp delay, final Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(delay, "delay");
        Intrinsics.checkNotNullParameter(f, "f");
        super.schedule(new Runnable() {
            @Override
            public final void run() {
                NamedScheduledExecutor.runTask(f);
            }
        }, delay.toMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable exception) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        super.afterExecute(runnable, exception);
        // Tasks sent through execute, submit or schedule are wrapped as futures that capture their
        // own exception, so exception arrives null and the real cause must be fetched through
        // get(). The isDone check keeps that call from blocking. An ExecutionException yields its
        // cause, a cancellation is itself reported, and an interrupt only restores the flag.
        if (exception == null && (runnable instanceof Future)) {
            try {
                if (((Future) runnable).isDone()) {
                    ((Future) runnable).get();
                }
            } catch (CancellationException e) {
                exception = e;
            } catch (ExecutionException e) {
                exception = e.getCause();
            } catch (InterruptedException unused) {
                Thread.currentThread().interrupt();
            }
        }
        if (exception != null) {
            CrashReporter.instance.reportCrash(this.threadName, exception);
        }
    }
}
