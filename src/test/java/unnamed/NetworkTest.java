package unnamed;

import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.EQHexin;

import org.junit.Test;

/** The app opens a session with the quote stand-in, and the page's data block reaches its views. */
public class NetworkTest extends AppTestBase {

    @Test
    public void quoteListFillsFromTheStandIn() {
        final EQHexin main = startApp();
        // the name comes only from the stand-in's table for the main frame's quote list
        assertTrue(idleUntil(15000, () -> shows(main.getWindow().getDecorView(), "示例科技")));
    }

    @Test
    public void retryWithTheServerUpConnectsAfterTwoFailedRetries() throws Exception {
        // the server list (as the file-list download leaves it) names a port where no stand-in listens yet
        final int port = StandIns.QUOTE_PORT + 1;
        try (java.io.OutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
                .openFileOutput("address.xml", 0)) {
            out.write(("<servers default=\"0\"><server name=\"x\" ip=\"127.0.0.1\" tcp_port=\"" + port
                    + "\" http_port=\"0\" enable=\"true\" visible=\"true\" vip=\"false\" net=\"0\"/></servers>").getBytes("UTF-8"));
        }
        final EQHexin main = startApp();
        for (int retry = 0; retry < 2; retry++) {
            DialogsTest.press(DialogsTest.waitFor("无法连接"), android.content.DialogInterface.BUTTON_POSITIVE);
        }
        android.app.AlertDialog third = DialogsTest.waitFor("无法连接");
        StandIns.launchQuote(port);
        DialogsTest.press(third, android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(15000, () -> shows(main.getWindow().getDecorView(), "示例科技")));
    }

    @Test
    public void aServerThatClosesTheConnectionEndsItsReceiver() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0)) {
            try (java.io.OutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
                    .openFileOutput("address.xml", 0)) {
                out.write(("<servers default=\"0\"><server name=\"x\" ip=\"127.0.0.1\" tcp_port=\"" + server.getLocalPort()
                        + "\" http_port=\"0\" enable=\"true\" visible=\"true\" vip=\"false\" net=\"0\"/></servers>").getBytes("UTF-8"));
            }
            startApp();
            server.setSoTimeout(15000);
            java.net.Socket client = server.accept();
            final CommunicationManager link = ServiceLocator.getNetworkService().getDataStore();
            assertTrue(idleUntil(5000, () -> link.connected));
            client.close();
            assertTrue(idleUntil(5000, () -> !link.connected));
        }
    }
}
