package sentry;

/**
 * Memory figures taken from ActivityManager.MemoryInfo: total and free bytes and whether the
 * system counts itself low on memory.
 */
public final class MemoryInfo {
    public final Long totalMemory;
    public final Long freeMemory;
    public final Boolean lowMemory;

    public MemoryInfo(Long totalMemory, Long freeMemory, Boolean lowMemory) {
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
        this.lowMemory = lowMemory;
    }
}
