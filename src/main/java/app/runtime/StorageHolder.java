package app.runtime;

/**
 * Holds the shared storage
 */
public final class StorageHolder {
    /**
     * Shared storage. Null until something assigns it.
     */
    public static MetrixStorage storage;

    public static final StorageHolder instance = new StorageHolder();
}
