/*
 * Receives the directory and file name after a downloaded file has been renamed into place.
 */
package unnamed;

/**
 * 文件下载完成回调接口
 */
public interface DownloadCallback {
    void onDownloadComplete(String directory, String fileName);
}
