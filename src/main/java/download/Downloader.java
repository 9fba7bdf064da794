/*
 * Contract for a closeable download task with listeners, status queries and start, pause, retry,
 * stop and cancel controls.
 */
package download;

import java.io.Closeable;

import uh.DownloadListener;

public interface Downloader<T> extends Closeable {
    void addListener(DownloadListener downloadListener);

    boolean isActive();

    boolean isFinished();

    void pause();

    void retry();

    void start();

    void stop();

    void cancel();
}
