/*
 * Downloads one URL into a temporary file on its own thread and resumes across runs through a
 * small progress record. The constructor picks the progress file and places a RandomAccessWriter
 * at the saved offset. For a fresh start, run first fetches the content length; download then
 * loops over ranged HTTP requests until the byte count reaches the total. saveProgress and
 * loadProgress share one record format: two longs, bytes written and then the total. When the
 * counts meet, the temporary file replaces the target and the callback is told.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * EQ 文件下载
 */
public class FileDownloadTask
        extends Thread {
    private DownloadCallback callback;

    public DownloadRequest source = null;
    /**
     * True unless a readable progress record was loaded; only a fresh task asks the server for the
     * length.
     */
    public boolean fresh = true;
    private volatile boolean cancelled = false;
    public RandomAccessWriter fileWriter = null;
    /**
     * Bytes already written; this is also the next write offset and the start value in the Range
     * header.
     */
    public long downloaded;
    /**
     * Expected file size; it is -1 or -2 when fetchContentLength failed, which keeps the download
     * loop from running.
     */
    public long total;
    public boolean completed = false;

    public File progressFile;
    public DataOutputStream progressStream;
    public long contentLength;

    public FileDownloadTask(DownloadRequest req) throws IOException {
        source = req;
        // Target path; the writer opens it with .tmp appended.
        String downloadName =
                source.getDirectory() + File.separator + source.getFileName();

        String fileName = source.getFileName();
        if (fileName != null && !"".equals(fileName)) {
            // The record sits next to the file, with the part after the last dot replaced: a.apk
            // gives a.rbd. A name with no dot gets no record and always starts fresh.
            int index = fileName.lastIndexOf('.');
            if (index != -1) {
                String name = fileName.substring(0, index);
                progressFile = new File(source.getDirectory()
                        + File.separator + name + ".rbd");
            }
        }

        // 若已有下载记录
        if (progressFile != null && progressFile.exists()) {
            // An existing record means a resume: run skips the length lookup and both counters
            // come from the record, unless it cannot be read, which falls back to a fresh start.
            fresh = false;
            // 重新载入现场
            loadProgress();
        } else {
            // A fresh start takes the request's length for both counts; run replaces total once
            // the server length is known.
            downloaded = source.getLength();
            total = source.getLength();
        }

        // 根据现场设置新的文件输出点
        downloadName += ".tmp";
        // Opening the temp file at this offset keeps the earlier bytes, so a resumed download
        // writes after them.
        fileWriter = new RandomAccessWriter(downloadName, downloaded);
    }

    /**
     * 保存当前文件写入器中文件的写入位置,并保存当前的文件长度,以便于下次继续下载。
     */
    private synchronized void saveProgress() {
        try {
            // The record is overwritten on every call; the write order must match the read order
            // in loadProgress.
            progressStream = new DataOutputStream(new FileOutputStream(progressFile));
            progressStream.writeLong(downloaded);
            progressStream.writeLong(total);
            Log2.debug("EQSiteFileFetch",
                    "当前位置为：" + downloaded + " ，文件总长度为：" + total);
            progressStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获得上次下载断点处的文件长度
     */
    private void loadProgress() {
        // On a read failure the task falls back to a fresh start with the request length.
        try {
            DataInputStream netStream = new DataInputStream(
                    new FileInputStream(progressFile));

            // Two longs, read in the order saveProgress writes them; a short or missing record
            // raises IOException.
            downloaded = netStream.readLong();
            total = netStream.readLong();
            Log2.debug("EQSiteFileFetch",
                    "当前位置为：" + downloaded + " ，文件总长度为：" + total);
            netStream.close();
        }
        catch (IOException e) {
            fresh = true;
            downloaded = source.getLength();
            total = source.getLength();
            e.printStackTrace();
        }
        catch (Exception e) {
            // Other failures are only printed and keep whatever counts were already read.
            e.printStackTrace();
        }
    }

    /**
     * Reconnects until downloaded reaches total or the task is cancelled. Any exception saves
     * progress and ends the loop, so a later start resumes from there.
     */
    public synchronized void download() {
        // Reconnects while bytes remain, so a stream that ends early is picked up again with a new
        // Range request.
        while (downloaded < total && !cancelled) {
            HttpURLConnection conn = null;
            InputStream input = null;
            try {
                Log2.debug("EQSiteFileFetch", "开始写入数据");
                URL url = new URL(source.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "NetFox");
                // Asks for everything from the current offset; e.g. with 1048576 bytes written the
                // header is bytes=1048576-.
                String sProperty = "bytes=" + downloaded + "-";
                conn.setRequestProperty("RANGE", sProperty);
                Log2.debug("EQSiteFileFetch", sProperty);
                // A 200 reply to a ranged request means the server is sending the whole file, so
                // the temp file is reopened at offset 0 and counting restarts from 0.
                if (downloaded > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    fileWriter.close();
                    downloaded = 0;
                    fileWriter = new RandomAccessWriter(source.getDirectory() + File.separator
                            + source.getFileName() + ".tmp", 0);
                }
                input = conn.getInputStream();
                byte[] b = new byte[4096]; //构建4K的缓冲器
                int nRead;
                //指向文件尾且下载没有被停止
                while ((nRead = input.read(b, 0, 4096)) > 0 && downloaded < total && !cancelled) {
                    downloaded += fileWriter.write(b, 0, nRead);
                }
                // Saved after each connection so that an interrupted run can resume from this
                // point.
                saveProgress();
                Log2.debug("EQSiteFileFetch", "下一次下载时代的位置为：" + downloaded);
                // Set after every connection that ends without an exception, whether or not the
                // total was reached.
                completed = true;
            }
            catch (Exception e) {
                saveProgress();
                e.printStackTrace();
                break;
            }
            finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public long fetchContentLength() {
        long nEndPos = -1;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(source.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            int nErrorCode = conn.getResponseCode();
            // A status of 400 or above returns -2 without reading any headers; the finally block
            // still disconnects.
            if (nErrorCode >= 400) {
                Log2.debug("EQSiteFileFetch", "ErrorCode ===" + nErrorCode);
                return -2;
            }
            // Header index 0 is where some implementations put the status line, so the scan starts
            // at 1 and stops at the first null key; e.g. Content-Length: 2048 returns 2048.
            for (int i = 1; ; i++) {
                String sKey = conn.getHeaderFieldKey(i);
                if (sKey == null) break;
                if (sKey.equalsIgnoreCase("Content-Length")) {
                    // A value that is not numeric or too large for int throws, is caught below,
                    // and leaves -1.
                    nEndPos =
                            Integer.parseInt(conn.getHeaderField(sKey));
                    break;
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // -1 also covers a response with no Content-Length header and any connection failure.
        Log2.debug("EQSiteFileFetch", nEndPos + "");
        return nEndPos;
    }

    @Override
    public void run() {
        try {
            if (fresh) {
                contentLength = fetchContentLength();
                total = contentLength;
                // Saved at once, so the record holds the server length even if the download fails
                // immediately.
                saveProgress();    //保存文件长度
                // With -1, total is -1 and downloaded is 0, so download skips its loop and run
                // only closes the writer.
                if (contentLength == -1) {
                    System.err.println("File Length is not known!");
                } else if (contentLength == -2) {
                    System.err.println("File is not access!");
                }
            }

            download();

            // 如果下载完成则重命名
            if (total == downloaded) {
                // Reached only when the counts are exactly equal; e.g. a total of 0 with nothing
                // written also renames an empty temp file.
                Log2.debug("EQSiteFileFetch", "下载完毕");
                fileWriter.close();
                // The record is removed first, so the next task for this name starts fresh.
                if (progressFile != null) progressFile.delete();    //删除保存下载位置的文件
                String dest =
                        source.getDirectory() + File.separator + source.getFileName();
                String dest2 = dest + ".tmp";
                Log2.debug("EQSiteFileFetch", dest2);
                Log2.debug("EQSiteFileFetch", dest);
                File downloadTmpFile = new File(dest2);
                File downloadFile = new File(dest);
                // 如果已经下载过一次，则删除旧文件
                if (downloadFile.exists()) {
                    // Whether renameTo replaces an existing file depends on the platform, so the
                    // old copy is deleted first.
                    downloadFile.delete();
                }
                downloadTmpFile.renameTo(downloadFile);

                // The callback runs on this download thread.
                if (callback != null) {
                    callback.onDownloadComplete(
                            source.getDirectory(), source.getFileName());
                }
            } else if (total > downloaded) {
                Log2.debug("EQSiteFileFetch", "还未下载完毕，等待下次下载");
            }
            // An unfinished or failed run closes the writer here, and the record keeps the offset
            // for a later task.
            if (total != downloaded) {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
