package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * A file-list download that resumes from its record. Apart from FileTest: the app's services are built once per JVM
 * and download into the cache of its first start.
 */
public class DownloadTest extends AppTestBase {

    @Test
    public void aResumedDownloadThatTheServerRefusesEndsItsTask() throws Exception {
        // an earlier download of the list's notice.txt stopped at byte 1000 of 2000; the file now served is shorter
        File cache = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        try (DataOutputStream record = new DataOutputStream(new FileOutputStream(new File(cache, "notice.rbd")))) {
            record.writeLong(1000);
            record.writeLong(2000);
        }
        startApp();
        assertTrue(idleUntil(15000, new File(cache, "notice.txt.tmp")::exists));
        // the server answers 416 to the rest: the task keeps its record for a later start and ends
        assertTrue(idleUntil(10000, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof FileDownloadTask && t.isAlive())));
    }
}
