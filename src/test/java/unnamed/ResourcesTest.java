package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every layout inflates in the running app; the stock keyboard types into the search field. */
public class ResourcesTest extends AppTestBase {

    @Test
    public void everyLayoutInflates() throws Exception {
        EQHexin main = startApp();
        List<String> failed = new ArrayList<String>();
        Field[] layouts = R.layout.class.getFields();
        for (Field layout : layouts) {
            try {
                main.getLayoutInflater().inflate(layout.getInt(null), new FrameLayout(main), false);
            } catch (RuntimeException e) {
                failed.add(layout.getName() + ": " + e);
            }
        }
        assertTrue(layouts.length > 100);
        assertEquals("[]", failed.toString());
    }

    @Test
    public void stockKeyboardTypesDigitsIntoTheSearchField() {
        EQHexin main = startApp();
        EQHexin.frameManager.handleFrameUpdate(new ToggleablePacket(1, 2001)); // the search dialog
        idleUntil(1000, () -> true); // one idle pass
        PopupDialog dialog = (PopupDialog) EQHexin.frameManager.getTopController();
        TextView search = (TextView) dialog.getPopupView().getContentView().findViewById(R.id.stock_search_autocomplete);
        search.performClick();
        idleUntil(1000, () -> true); // one idle pass
        StockKeyboardIme ime = StockKeyboardIme.getInstance();
        assertTrue(ime.isShowing());
        List<Keyboard.Key> keys = new Keyboard(main, R.xml.hexin).getKeys();
        for (char digit : "600".toCharArray()) {
            for (Keyboard.Key key : keys) {
                if (String.valueOf(digit).equals(String.valueOf(key.label))) {
                    ime.onKey(key.codes[0], key.codes);
                }
            }
        }
        assertEquals("600", search.getText().toString());
    }
}
