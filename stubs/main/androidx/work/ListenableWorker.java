// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

import android.content.Context;

/**
 * Base of the work classes WorkManager instantiates with (Context, WorkerParameters).
 */
public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return this.appContext;
    }

    /** Does the work on WorkManager's thread and tells how it went. */
    public abstract Result startWork();

    /**
     * The outcome of a run: success, failure, or retry (run again after the backoff delay).
     */
    public static final class Result {
        private static final Result SUCCESS = new Result();
        private static final Result FAILURE = new Result();
        private static final Result RETRY = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }

        public static Result failure() {
            return FAILURE;
        }

        public static Result retry() {
            return RETRY;
        }
    }
}
