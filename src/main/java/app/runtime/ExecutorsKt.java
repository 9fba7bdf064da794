/*
 * Static entry points that hand Kotlin functions to the shared executors in ThreadPools. These are
 * the single-threaded computation executor, which also accepts delayed tasks, the two-thread IO
 * executor, and the UI executor that posts to the Android main thread. Exceptions from these tasks
 * are not thrown back to the caller; the executors report them through CrashReporter.
 */
package app.runtime;

import app.utils.Timestamp;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ExecutorsKt {

    /**
     * Returns computation executor's service, currently single threaded
     */
    public static final ExecutorService getComputationExecutor() {
        return ThreadPools.instance.computationExecutor;
    }

    public static final void scheduleDelayed(Timestamp delay, Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(delay, "delay");
        Intrinsics.checkNotNullParameter(f, "f");
        ThreadPools.instance.computationExecutor.scheduleTask(delay, f);
    }

    /**
     * Runs given function on computation thread
     */
    public static final void runOnComputation(Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        // execute on a ScheduledThreadPoolExecutor wraps the task in a future, so an exception
        // from f surfaces in NamedScheduledExecutor.afterExecute instead of ending the worker
        // thread.
        ThreadPools.instance.computationExecutor.execute(() -> runBlock(f));
    }

    private static final void runBlock(Function0 block) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke();
    }

    /**
     * Returns IO executor's service, currently multi threaded
     */
    public static final ExecutorService getIoExecutor() {
        return ThreadPools.instance.ioExecutor;
    }

    /**
     * Runs given function on IO thread
     */
    public static final void runOnIo(Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        ThreadPools.instance.ioExecutor.execute(() -> runBlock(f));
    }

    /**
     * Runs given function on UI thread
     */
    public static final void runOnUi(Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        ThreadPools.instance.uiExecutor.execute(() -> runBlockOnUi(f));
    }

    private static final void runBlockOnUi(Function0 block) {
        Intrinsics.checkNotNullParameter(block, "$tmp0");
        block.invoke();
    }
}
