package unnamed;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.AndroidLogoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's launcher (not one of the tests): starts the stand-ins, runs the splash,
 * agrees to the disclaimer where it shows, then shows the main frame and saves screenshots under target/.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        AndroidLogoActivity splash = startSplash();
        if (ShadowDialog.getLatestDialog() != null) {
            agree("disclaimer.png");
        }
        EQHexin main = startMain(splash);
        // the quote list fills once the stand-in's answer arrives
        idleUntil(15000, () -> shows(main.getWindow().getDecorView(), "示例科技"));
        save(main.getWindow().getDecorView(), "main.png");
        System.out.println("Screenshots: target/disclaimer.png, target/main.png");
    }
}
