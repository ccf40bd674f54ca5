package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** File-list updates (the download overrides the asset, a newer package prompts) and the splash logo's dates. */
public class FileTest extends AppTestBase {

    @Test
    public void servedFileListDownloadsAndOverridesAsset() throws Exception {
        EQHexin main = startApp();
        byte[] list;
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.HTTP_PORT + "/filelist.xml").openStream()) {
            // a newer list than the one the session announced, adding an app package
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("<filelist version=\"", "<filelist version=\"1")
                    .replace("</filelist>",
                    "<file><type>exe</type><option>add</option><purpose>upgrade</purpose><filename>update.apk</filename><url>http://127.0.0.1:"
                    + StandIns.HTTP_PORT + "/logo/600001.png</url><tip>2.0</tip><appversion>99</appversion></file></filelist>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        // the quote server's file-list segment (kind 7), handled as the connection would
        MiniDataHead head = new MiniDataHead();
        head.setSequence(7);
        head.setDataLength(list.length);
        new SegmentDispatcher(ServiceLocator.getNetworkService()).processDataSegment(
                new LittleEndianInputStream(new ByteArrayInputStream(list)), head, 0, null);
        File file = new File(main.getFilesDir(), "notice.txt");
        // the file is fetched into the cache, then the next list (the next session's) applies it
        XmlFileListManager resources = ServiceLocator.getNetworkService().getResources();
        assertTrue(idleUntil(10000, resources::hasCachedList));
        ServiceLocator.getNetworkService().getResources().refresh();
        assertTrue(idleUntil(10000, () -> file.length() > 0));
        String served = new String(Files.readAllBytes(new File("stubs/http/files/notice.txt").toPath()), StandardCharsets.UTF_8);
        try (InputStream in = ServiceLocator.getNetworkService().getNavigator().openStream("notice.txt")) {
            assertEquals(served, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // the downloaded package newer than this version opens the update prompt (frame 2051)
        PadUIManager ui = (PadUIManager) ServiceLocator.getNetworkService().getEventBus();
        assertTrue(idleUntil(10000, () -> ui.getTopController().getId() == 2051));
    }

    @Test
    public void splashShowsTheLogoOnlyWithinItsDates() throws Exception {
        byte[] png;
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.HTTP_PORT + "/logo/600000.png").openStream()) {
            png = in.readAllBytes();
        }
        android.database.sqlite.SQLiteDatabase db = new LogoDatabaseHelper(
                org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("logoname", "past");
        row.put("begindate", "2000-01-01");
        row.put("enddate", "2000-12-31");
        row.put("logocontext", png);
        db.insert("logos", null, row);
        android.widget.ImageView logo = startSplash().findViewById(com.evtanix.plat.android.gpad.sywg.R.id.logo_image);
        assertTrue(!(logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

        row.put("logoname", "now");
        row.put("begindate", "2000-01-01");
        row.put("enddate", "2999-12-31");
        db.insert("logos", null, row);
        android.graphics.drawable.Drawable shown = startSplash().<android.widget.ImageView>findViewById(
                com.evtanix.plat.android.gpad.sywg.R.id.logo_image).getDrawable();
        assertTrue(shown instanceof android.graphics.drawable.BitmapDrawable);
    }
}
