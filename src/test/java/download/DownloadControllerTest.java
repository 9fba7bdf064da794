/*
 * Exercises DownloadController over a FetchDatabaseManagerWrapper. updateDownload stores a
 * DownloadInfo, getDownloadInfo returns the very instance last stored for an id, and
 * cancelDownload removes it, after which the getter gives null.
 */
package download;

import org.junit.Test;

import vh.DownloadInfo;
import vh.FetchDatabaseManagerWrapper;

import static org.junit.Assert.*;

/**
 * The controller reads and writes the download through the library's database manager.
 */
public class DownloadControllerTest {
    private final DownloadController controller = new DownloadController(new FetchDatabaseManagerWrapper());

    /**
     * Only the id is set, so two results with one id differ just in the fields a test changes
     * afterwards.
     */
    private static DownloadInfo download(int id) {
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        return info;
    }

    @Test
    public void getAfterUpdateGivesTheUpdatedDownload() {
        DownloadInfo first = download(1);
        controller.updateDownload(first);
        assertSame(first, controller.getDownloadInfo());
        DownloadInfo progressed = download(1);
        progressed.downloaded = 512;
        controller.updateDownload(progressed);
        assertSame(progressed, controller.getDownloadInfo());
    }

    @Test
    public void getAfterCancelGivesNone() {
        DownloadInfo info = download(2);
        controller.updateDownload(info);
        controller.cancelDownload(info);
        assertNull(controller.getDownloadInfo());
    }
}
