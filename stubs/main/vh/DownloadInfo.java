// Stand-in for the download library's DownloadInfo, which is not served here: only the plain
// fields a download record needs.
package vh;

/**
 * One download record: id, source url, target file, status, and bytes downloaded out of total.
 */
public final class DownloadInfo {
    public int id;
    public String url;
    public String file;
    public String status;
    public long downloaded;
    public long total;
}
