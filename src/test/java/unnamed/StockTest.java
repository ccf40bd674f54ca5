package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidCurveCtrl;
import com.evtanix.plat.android.ui.component.AndroidDynamicButtonBar;
import com.evtanix.plat.android.ui.component.AndroidCurveGraph;
import com.evtanix.plat.android.ui.component.AndroidSimpleTable;
import com.evtanix.plat.android.ui.component.AndroidStockBrief;
import com.evtanix.plat.android.ui.component.AndroidStockPrice;

import java.time.Duration;

import org.junit.Test;

/** The stock detail frame opened from a quote list. */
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

    /** Taps the quote list's first row and waits for the stock's detail frame. */
    static EQHexin openDetail() {
        final EQHexin main = startApp();
        final AndroidSimpleTable table = MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 0));
        table.performItemClick(table.getChildAt(0), 0, 0);
        assertTrue(idleUntil(10000, () -> MarketTest.currentFrame().getId() / 10 == 221));
        return main;
    }

    /** The chart and the detail area below it each get a share of the frame's height. */
    @Test
    public void detailAreasShareTheFrame() {
        View decor = openDetail().getWindow().getDecorView();
        final View price = MarketTest.find(decor, AndroidStockPrice.class);
        View chart = MarketTest.find(decor, AndroidCurveCtrl.class);
        assertTrue(idleUntil(10000, () -> price.getHeight() > 0));
        Rect shown = new Rect();
        assertTrue(chart.getGlobalVisibleRect(shown));
        assertTrue(shown.height() > 0);
        assertTrue(price.getGlobalVisibleRect(shown));
        assertEquals(price.getHeight(), shown.height());
    }

    /** Each tab of the detail area's bar brings its page of array 1406 into view. */
    @Test
    public void detailTabsOpenEachPage() {
        final View decor = openDetail().getWindow().getDecorView();
        AndroidDynamicButtonBar bar = MarketTest.find(decor, AndroidDynamicButtonBar.class);
        final ViewGroup scroller = (ViewGroup) decor.findViewById(R.id.pagequeue_scroller);
        assertEquals(5, bar.getChildCount());
        assertEquals(5, scroller.getChildCount());
        final QueueContainer queue = (QueueContainer) MarketTest.currentFrame().getChildById(1406).createView();
        final Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        for (int i = 4; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            final View page = scroller.getChildAt(i);
            final Rect shown = new Rect();
            // the scroller slides on the clock, a step each time the screen is drawn
            for (int step = 0; step < 200 && (queue.focusIndex != i || !page.getGlobalVisibleRect(shown)); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                decor.draw(new Canvas(screen));
            }
            assertEquals("page " + i, 0, shown.left);
            assertEquals(scroller.getWidth(), shown.width());
        }
    }

    /** Taps the quote list's row and waits for that stock's detail frame; returns the row's item. */
    static StockIconItem openRow(EQHexin main, int row) {
        final AndroidSimpleTable table = MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getLastVisiblePosition() >= row));
        StockIconItem item = (StockIconItem) table.getAdapter().getItem(row);
        table.performItemClick(table.getChildAt(row - table.getFirstVisiblePosition()), row, row);
        assertTrue(idleUntil(10000, () -> MarketTest.currentFrame().getId() / 10 == 221));
        return item;
    }

    /** Opens the stock's row of the quote list, dragged into sight. */
    static StockIconItem openStock(EQHexin main, String code) {
        return openRow(main, MarketTest.showRow(MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class), code));
    }

    /** Opening a stock asks for its time-share chart, which draws that stock's minutes. */
    @Test
    public void detailDrawsTimeShareOnOpen() {
        EQHexin main = startApp();
        StockIconItem item = openRow(main, 2);
        AndroidCurveCtrl ctrl = ChartsTest.find(main.getWindow().getDecorView(), AndroidCurveCtrl.class, 0);
        final AndroidCurveGraph graph = ChartsTest.unit(ctrl, 0).getCurveGraph();
        assertTrue(idleUntil(10000, () -> graph.getEqModel() != null && graph.getEqModel().getSecondIndex() > 0));
        TextView name = (TextView) ChartsTest.unit(ctrl, 0).findViewWithTag("stock_name");
        assertEquals(item.getName(), name.getText().toString());
    }

    /** The header shows the stock's change, percent, P/E and market value; the depth shows ten distinct levels. */
    @Test
    public void detailShowsHeaderFieldsAndDepth() {
        EQHexin main = startApp();
        openRow(main, 1);
        final android.view.View decor = main.getWindow().getDecorView();
        final int[] ids = {R.id.headline_zhangdie, R.id.headline_zhangfu, R.id.headline_shiying_value, R.id.headline_shizhi_value};
        assertTrue(idleUntil(10000, () -> {
            for (int id : ids) {
                if (((TextView) decor.findViewById(id)).getText().length() == 0) {
                    return false;
                }
            }
            return ((TextView) decor.findViewWithTag("stockprice_18")).getText().length() > 0;
        }));
        java.util.Set<String> prices = new java.util.HashSet<>();
        for (int i = 0; i < 20; i += 2) {
            prices.add(((TextView) decor.findViewWithTag("stockprice_" + i)).getText().toString());
        }
        assertEquals(10, prices.size());
    }
    /** The detail's 成交明细 and 财务 tabs list the opened stock's rows, and 基本资料 shows its values. */
    @Test
    public void detailTabsShowTheStocksRowsAndBaseInfo() {
        final EQHexin main = startApp();
        openRow(main, 1);
        final View decor = main.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));
        final java.util.List<View> tables = new java.util.ArrayList<>();
        ChartsTest.collect(decor, com.evtanix.plat.android.ui.component.AndroidTable.class, tables);
        final int[] ids = {R.id.baseinfo_kaipan_value, R.id.baseinfo_zuigao_value, R.id.baseinfo_zuidi_value,
            R.id.baseinfo_zongshou_value, R.id.baseinfo_liangbi_value, R.id.baseinfo_huanshou_value};
        final QueueContainer queue = (QueueContainer) MarketTest.currentFrame().getChildById(1406).createView();
        final String[] tabs = {"盘口", "成交明细", "财务", "个股资讯", "基本资料"};
        for (int i = 1; i < 5; i += i == 2 ? 2 : 1) {
            final String tab = tabs[i];
            final int at = i;
            tapText(main, tab);
            // the tab slides its page in on the clock, a step each time the screen is drawn
            assertTrue(tab, idleUntil(10000, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                decor.draw(canvas);
                if (queue.focusIndex != at) {
                    return false;
                }
                for (View t : tables) {
                    Object m = ((com.evtanix.plat.android.ui.component.AndroidTable) t).getTableModel();
                    if (tab.equals("成交明细") && m instanceof ListTableModel && ((ListTableModel) m).getValueTable() > 0 && t.isShown()
                            || tab.equals("财务") && t instanceof com.evtanix.plat.android.ui.component.AndroidFinanceTable
                            && ((ListTableModel) m).getValueTable() > 1 && t.isShown()) {
                        return true;
                    }
                }
                if (!tab.equals("基本资料")) {
                    return false;
                }
                for (int id : ids) {
                    TextView v = (TextView) decor.findViewById(id);
                    if (!v.isShown() || v.getText().length() == 0 || v.getText().toString().startsWith("-")) {
                        return false;
                    }
                }
                return true;
            }));
            save(decor, "detail_tab" + i + ".png");
        }
    }
    /** A stock's detail opens in its frame queue, whose bar names the next frame; a swipe steps to the stock's K-line, another back to its detail. */
    @Test
    public void frameQueueStepsBetweenTheStocksDetailAndKline() {
        AndroidCurveCtrl kline = ChartsTest.open(2218);
        View bar = ((FrameQueueNaviBar) ((ScrollablePageContainer) ((FrameList) EQHexin.frameManager.getTopController()).createView()).getNaviBar()).getLayoutView();
        assertTrue(shows(bar, "K线") && shows(bar, "个股"));
        final TextView name = (TextView) ChartsTest.unit(kline, 0).findViewWithTag("stock_name");
        assertTrue(idleUntil(10000, () -> "测试银行".equals(name.getText().toString())));
        ChartsTest.swipe(false, 2214);
        final TextView code = (TextView) ((BaseContainer) MarketTest.currentFrame().createView()).getLayoutView().findViewById(R.id.headline_stockcode);
        assertTrue(idleUntil(10000, () -> "600001".equals(code.getText().toString())));
    }
}
