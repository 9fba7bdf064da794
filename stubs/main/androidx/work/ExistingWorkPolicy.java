// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

/**
 * What to do when unique work of the same name is still pending.
 */
public enum ExistingWorkPolicy {
    /** Cancel the pending work and enqueue the new one. */
    REPLACE,
    /** Keep the pending work and drop the new one. */
    KEEP,
    /** Run the new work after the pending one. */
    APPEND
}
