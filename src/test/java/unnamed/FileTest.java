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
        // a device with a storage card, where the package is copied for installing
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        EQHexin main = startApp();
        byte[] list;
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.HTTP_PORT + "/filelist.xml").openStream()) {
            // a newer list than the one the session announced, adding an app package
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("<filelist version=\"", "<filelist version=\"1")
                    .replace("</filelist>",
                    "<file><type>exe</type><option>add</option><purpose>upgrade</purpose><filename>update.apk</filename><url>http://127.0.0.1:"
                    + StandIns.HTTP_PORT + "/logo/600001.png</url><tip>新版本2.0</tip><appversion>99</appversion></file></filelist>")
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
        // the downloaded package newer than this version opens the update prompt (frame 2051) with its tip
        PadUIManager ui = (PadUIManager) ServiceLocator.getNetworkService().getEventBus();
        assertTrue(idleUntil(10000, () -> ui.getTopController().getId() == 2051));
        android.view.View prompt = ((PopupDialog) ui.getTopController()).getPopupView().getContentView();
        assertTrue(shows(prompt, "新版本2.0"));
        // its button opens the package for installing and leaves the app
        java.util.ArrayList<android.view.View> update = new java.util.ArrayList<>();
        prompt.findViewsWithText(update, "升级", android.view.View.FIND_VIEWS_WITH_TEXT);
        update.get(0).performClick();
        assertTrue(idleUntil(10000, main::isFinishing));
        android.content.Intent install = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void splashShowsTheShippedLogoOnlyWithinItsDates() {
        // a fresh install: the logo shipped with the app is within its dates
        com.evtanix.plat.android.gpad.AndroidLogoActivity splash = startSplash();
        assertTrue(splash.<android.widget.ImageView>findViewById(com.evtanix.plat.android.gpad.sywg.R.id.logo_image)
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // the same logo dated in the past: the default splash stays
        android.content.ContentValues past = new android.content.ContentValues();
        past.put("begindate", "2000-01-01");
        past.put("enddate", "2000-12-31");
        new LogoDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase().update("logos", past, null, null);
        final int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        android.widget.ImageView shown = startSplash().findViewById(com.evtanix.plat.android.gpad.sywg.R.id.logo_image);
        // its disclaimer follows the logo's look-up on the splash's thread
        assertTrue(idleUntil(10000, () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > dialogs));
        assertTrue(!(shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
    }
}
