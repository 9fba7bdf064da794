/*
 * Thin wrapper that forwards reads, updates and deletes of a DownloadInfo record to
 * FetchDatabaseManagerWrapper, checking arguments for null first.
 */
package download;

import vh.DownloadInfo;
import vh.FetchDatabaseManagerWrapper;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadController {
    private final FetchDatabaseManagerWrapper fetchDatabaseManager;

    public DownloadController(FetchDatabaseManagerWrapper fetchDatabaseManagerWrapper) {
        Intrinsics.checkNotNullParameter(fetchDatabaseManagerWrapper, "fetchDatabaseManagerWrapper");
        this.fetchDatabaseManager = fetchDatabaseManagerWrapper;
    }

    public final DownloadInfo getDownloadInfo() {
        // Returns whatever the wrapper's get returns, with no null check.
        return fetchDatabaseManager.get();
    }

    public final void updateDownload(DownloadInfo downloadInfo) {
        Intrinsics.checkNotNullParameter(downloadInfo, "downloadInfo");
        fetchDatabaseManager.update(downloadInfo);
    }

    /**
     * Cancelling is done only by deleting the record through the wrapper.
     */
    public final void cancelDownload(DownloadInfo downloadInfo) {
        Intrinsics.checkNotNullParameter(downloadInfo, "downloadInfo");
        fetchDatabaseManager.delete(downloadInfo);
    }
}
