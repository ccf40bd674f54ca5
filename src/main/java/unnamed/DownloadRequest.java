/*
 * Value holder for one download: the source URL, the target directory, the file name and an
 * expected length. FileDownloadTask uses that length as both its starting offset and its total
 * when no progress record exists.
 */
package unnamed;

/**
 * 文件下载请求
 */
public class DownloadRequest {
    private String url;
    private String directory;
    private String fileName;
    /**
     * Widened from the int passed to the constructor; no setter changes it.
     */
    private long size = 0;

    public DownloadRequest() {
        // Empty strings and a length of zero.
        this("", "", "", 0);
    }

    public DownloadRequest(String url, String directory,
                           String fileName, int fileSize) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        size = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLength() {
        return size;
    }
}
