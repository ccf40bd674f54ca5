package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** File-list updates (the download overrides the asset, a newer package prompts) and the splash logo's dates. */
public class FileTest extends AppTestBase {

    @Test
    public void publishedNewerPackageOpensTheUpdatePromptWhoseButtonInstallsIt() throws Exception {
        // a device with a storage card, where the package is copied for installing
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final EQHexin main = startApp();
        // the session's file list (version 2) is handled and the market is in
        assertTrue(idleUntil(15000, ServiceLocator.getNetworkService().getResources()::hasCachedList));
        final com.evtanix.plat.android.ui.component.AndroidSimpleTable quotes = MarketTest.find(main.getWindow().getDecorView(),
                com.evtanix.plat.android.ui.component.AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> quotes.getChildCount() > 0));
        // then the download server publishes a newer list (version 3) with a newer app package
        File release = new File("stubs/http/release.txt");
        File apk = new File("stubs/http/files/update.apk");
        Files.write(apk.toPath(), "PK placeholder package".getBytes(StandardCharsets.UTF_8));
        Files.write(release.toPath(), "3|1\nexe|add|upgrade|update.apk|新版本 2.0 (99)|99\n".getBytes(StandardCharsets.UTF_8));
        try {
            // the app's version check (once a minute) gets the newer list; its package, newer than this version,
            // opens the update prompt (frame 2051) with its version
            PadUIManager ui = (PadUIManager) ServiceLocator.getNetworkService().getEventBus();
            assertTrue(idleUntil(80000, () -> ui.getTopController().getId() == 2051));
            android.view.View prompt = ((PopupDialog) ui.getTopController()).getPopupView().getContentView();
            assertTrue(shows(prompt, "新版本 2.0 (99)"));
            save(prompt.getRootView(), "update.png");
            // its button opens the package for installing and leaves the app
            java.util.ArrayList<android.view.View> update = new java.util.ArrayList<>();
            prompt.findViewsWithText(update, "升级", android.view.View.FIND_VIEWS_WITH_TEXT);
            update.get(0).performClick();
            assertTrue(idleUntil(10000, main::isFinishing));
            android.content.Intent install = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            release.delete();
            apk.delete();
        }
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
