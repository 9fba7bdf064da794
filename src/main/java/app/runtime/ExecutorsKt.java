package app.runtime;

import java.util.concurrent.ExecutorService;

import nk.w_2;

import yk.a_2;

import zk.j_2;

/**
 * Static entry points that hand work to the shared pools in ThreadPools; every task given to
 * runOnComputation shares the one computation thread with the others.
 */
public final class ExecutorsKt {

    /**
     * Returns computation executor's service, currently single threaded
     */
    public static final ExecutorService getComputationExecutor() {
        return ThreadPools.instance.computationExecutor;
    }

    public static final void scheduleDelayed(utils.Timestamp delay, a_2<w_2> f) {
        j_2.e(delay, "delay");
        j_2.e(f, "f");
        // The delay is converted to milliseconds by scheduleTask, so anything finer than a
        // millisecond is dropped.
        ThreadPools.instance.computationExecutor.scheduleTask(delay, f);
    }

    /**
     * Runs given function on computation thread
     */
    public static final void runOnComputation(a_2<w_2> f) {
        j_2.e(f, "f");
        ThreadPools.instance.computationExecutor.execute(() -> runBlock(f));
    }

    private static final void runBlock(a_2 block) {
        j_2.e(block, "$tmp0");
        block.d();
    }

    /**
     * Returns IO executor's service, currently multi threaded
     */
    public static final ExecutorService getIoExecutor() {
        return ThreadPools.instance.ioExecutor;
    }

    /**
     * Runs given function on UI thread
     */
    public static final void runOnUi(a_2<w_2> f) {
        j_2.e(f, "f");
        // The block runs later on the main looper and never on the caller's thread, even when the
        // caller is already on the main thread.
        ThreadPools.instance.uiExecutor.execute(() -> runBlockOnUi(f));
    }

    private static final void runBlockOnUi(a_2 block) {
        j_2.e(block, "$tmp0");
        block.d();
    }
}
