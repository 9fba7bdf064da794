// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

import java.util.Set;

/**
 * What a worker is given when it is created: its request's tags.
 */
public final class WorkerParameters {
    private final Set<String> tags;

    public WorkerParameters(Set<String> tags) {
        this.tags = tags;
    }

    public Set<String> getTags() {
        return this.tags;
    }
}
