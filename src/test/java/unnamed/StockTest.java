package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSimpleTable;
import com.evtanix.plat.android.ui.component.AndroidStockBrief;

import org.junit.Test;

/** Issue 11: the stock detail frame opened from a quote list. */
public class StockTest extends AppTestBase {

    /** A quote-list row opens its stock's detail: the header shows that stock and its logo loads and is cached. */
    @Test
    public void listRowOpensDetailWithLogo() {
        final EQHexin main = startApp();
        final AndroidSimpleTable table = MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 1));
        StockIconItem item = (StockIconItem) table.getAdapter().getItem(1);
        final String code = item.getText();
        table.performItemClick(table.getChildAt(1), 1, 1);
        assertTrue(idleUntil(10000, () -> MarketTest.currentFrame().getId() / 10 == 221));
        AndroidStockBrief brief = MarketTest.find(main.getWindow().getDecorView(), AndroidStockBrief.class);
        final TextView codeView = (TextView) brief.findViewById(R.id.headline_stockcode);
        assertTrue(idleUntil(10000, () -> code.equals(codeView.getText().toString())));
        assertEquals(item.getName(), ((TextView) brief.findViewById(R.id.headline_stockname)).getText().toString());
        final TextView ask = (TextView) main.getWindow().getDecorView().findViewWithTag("stockprice_0");
        assertTrue(idleUntil(10000, () -> ask.getText().length() > 0));
        final ImageView logo = (ImageView) brief.findViewById(R.id.headline_logo);
        // the layout's placeholder is a bitmap too: wait for the downloaded one, shown and cached
        assertTrue(idleUntil(20000, () -> {
            Bitmap cached = StockLogoManager.getInstance().loadCachedLogo(code + ".png");
            return cached != null && logo.getDrawable() instanceof BitmapDrawable
                    && cached.sameAs(((BitmapDrawable) logo.getDrawable()).getBitmap());
        }));
    }
}
