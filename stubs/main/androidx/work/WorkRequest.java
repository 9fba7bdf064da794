// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A request to run a worker class once, after an initial delay.
 */
public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final long initialDelayMillis;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags, long initialDelayMillis) {
        this.workerClass = workerClass;
        this.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        this.initialDelayMillis = initialDelayMillis;
    }

    /**
     * Builds a request step by step.
     */
    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        final Set<String> tags = new LinkedHashSet<>();
        long initialDelayMillis;

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        abstract B getThis();

        public final B addTag(String tag) {
            this.tags.add(tag);
            return getThis();
        }

        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            this.initialDelayMillis = timeUnit.toMillis(duration);
            return getThis();
        }

        public abstract W build();
    }
}
