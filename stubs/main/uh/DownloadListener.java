// Stand-in for the download library's listener, which is not served here: the callbacks a
// downloader makes while it runs.
package uh;

import vh.DownloadInfo;

/**
 * Told of a download's progress, completion and failure.
 */
public interface DownloadListener {
    void onProgress(DownloadInfo downloadInfo, long downloaded, long total);

    void onCompleted(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, Throwable error);
}
