// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

/**
 * Unique work that is set up but not yet enqueued.
 */
public final class WorkContinuation {
    private final WorkManager workManager;
    private final String uniqueWorkName;
    private final ExistingWorkPolicy policy;
    private final OneTimeWorkRequest request;

    WorkContinuation(WorkManager workManager, String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        this.workManager = workManager;
        this.uniqueWorkName = uniqueWorkName;
        this.policy = policy;
        this.request = request;
    }

    public void enqueue() {
        this.workManager.enqueueUnique(this.uniqueWorkName, this.policy, this.request);
    }
}
