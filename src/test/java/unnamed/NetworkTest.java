package unnamed;

import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;

import org.junit.Test;

/** Issue 7: the app opens a session with the quote stand-in, and the page's data block reaches its views. */
public class NetworkTest extends AppTestBase {

    @Test
    public void quoteListFillsFromTheStandIn() {
        final EQHexin main = startApp();
        // the name comes only from the stand-in's table for the main frame's quote list
        assertTrue(idleUntil(15000, () -> shows(main.getWindow().getDecorView(), "测试银行")));
    }
}
