// Stand-in for the download library's database manager, which is not served here: it keeps the
// one stored download in memory, under the member names the SDK calls.
package vh;

/**
 * Stores the current download record.
 */
public final class FetchDatabaseManagerWrapper {
    private DownloadInfo stored;

    /**
     * The stored download, or null when there is none.
     */
    public synchronized DownloadInfo get() {
        return stored;
    }

    /**
     * Inserts the download, or updates it when it is already stored.
     */
    public synchronized void update(DownloadInfo downloadInfo) {
        stored = downloadInfo;
    }

    /**
     * Cancels the download: the stored record with the same id is dropped.
     */
    public synchronized void delete(DownloadInfo downloadInfo) {
        if (stored != null && stored.id == downloadInfo.id) {
            stored = null;
        }
    }
}
