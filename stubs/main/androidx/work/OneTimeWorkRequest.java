// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

import java.util.Set;

/**
 * A WorkRequest that runs its worker once.
 */
public final class OneTimeWorkRequest extends WorkRequest {

    OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags, long initialDelayMillis) {
        super(workerClass, tags, initialDelayMillis);
    }

    /**
     * Builder of a OneTimeWorkRequest.
     */
    public static final class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {

        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        Builder getThis() {
            return this;
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this.workerClass, this.tags, this.initialDelayMillis);
        }
    }
}
