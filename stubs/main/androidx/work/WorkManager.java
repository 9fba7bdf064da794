// Stand-in for the androidx.work library (WorkManager), which is not served here: a small working
// replacement with only the members the SDK uses.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs unique one-time work after its initial delay on a background thread of this process
 * (nothing survives the process). One instance per process.
 */
public final class WorkManager {
    /** Delay before a worker that answered retry() runs again. */
    static final long BACKOFF_DELAY_MILLIS = 30_000L;

    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    /** Pending (or running) work by unique name, in run order. */
    private final Map<String, List<ScheduledFuture<?>>> pending = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, OneTimeWorkRequest work) {
        return new WorkContinuation(this, uniqueWorkName, existingWorkPolicy, work);
    }

    /** Cancels the pending work of that name, if any; work already running finishes. */
    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        List<ScheduledFuture<?>> futures = this.pending.remove(uniqueWorkName);
        if (futures != null) {
            for (ScheduledFuture<?> future : futures) {
                future.cancel(false);
            }
        }
    }

    synchronized void enqueueUnique(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        List<ScheduledFuture<?>> existing = this.pending.get(name);
        long delay = request.initialDelayMillis;
        if (existing != null && !existing.isEmpty()) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            if (policy == ExistingWorkPolicy.REPLACE) {
                cancelUniqueWork(name);
            } else {
                // APPEND: the single work thread runs the new work after the last pending one.
                delay += Math.max(0L, existing.get(existing.size() - 1).getDelay(TimeUnit.MILLISECONDS));
            }
        }
        schedule(name, request, delay);
    }

    private synchronized void schedule(String name, OneTimeWorkRequest request, long delayMillis) {
        ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        self[0] = this.executor.schedule(() -> run(name, request, self), delayMillis, TimeUnit.MILLISECONDS);
        this.pending.computeIfAbsent(name, key -> new ArrayList<>()).add(self[0]);
    }

    private void run(String name, OneTimeWorkRequest request, ScheduledFuture<?>[] self) {
        ListenableWorker.Result result;
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(this.context, new WorkerParameters(request.tags));
            result = worker.startWork();
        } catch (Throwable t) {
            Log.e("WorkManager", "Work " + request.workerClass.getName() + " failed", t);
            result = ListenableWorker.Result.failure();
        }
        synchronized (this) {
            List<ScheduledFuture<?>> futures = this.pending.get(name);
            if (futures == null || !futures.remove(self[0])) {
                // Cancelled or replaced while running.
                return;
            }
            if (futures.isEmpty()) {
                this.pending.remove(name);
            }
            if (result == ListenableWorker.Result.retry()) {
                schedule(name, request, BACKOFF_DELAY_MILLIS);
            }
        }
    }
}
