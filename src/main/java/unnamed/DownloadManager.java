/*
 * Process-wide holder that turns each download request into its own FileDownloadTask thread and
 * keeps every started task in a list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/*
 * 下载管理器
 */
public class DownloadManager {
    private static DownloadManager instance;
    private Vector tasks = new Vector();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public void startDownload(DownloadRequest req, DownloadCallback callback) {
        // If the task cannot open its temporary file, the stack trace is printed and no thread
        // starts, so the callback is never called.
        try {
            FileDownloadTask task = new FileDownloadTask(req);
            task.setCallback(callback);
            tasks.add(task);
            task.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
