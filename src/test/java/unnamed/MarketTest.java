package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidMarquee;
import com.evtanix.plat.android.ui.component.AndroidNavigationBar;
import com.evtanix.plat.android.ui.component.AndroidSimpleIndustry;
import com.evtanix.plat.android.ui.component.AndroidSelfcodeSetting;
import com.evtanix.plat.android.ui.component.AndroidSelfcodeTable;
import com.evtanix.plat.android.ui.component.AndroidSimpleTable;
import com.evtanix.plat.android.ui.component.AndroidSlidingDrawer;
import com.evtanix.plat.android.ui.component.AndroidToolBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main market frame's quote list, channel tool bar and drawers. */
public class MarketTest extends AppTestBase {

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), c);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static int windowLeft(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    static FrameContainer currentFrame() {
        return ((AndroidUiManager) ServiceLocator.getNetworkService().getEventBus()).getCurrent();
    }

    /** A channel button sends its own message code, which switches the quote list to the market its label names (35.2). */
    @Test
    public void toolBarChannelSwitchesQuoteList() throws Exception {
        EQHexin main = startApp();
        AndroidToolBar bar = find(main.getWindow().getDecorView(), AndroidToolBar.class);
        assertEquals(4, bar.itemList.size());
        View shenzhen = (View) bar.itemList.get(1);
        assertEquals(View.VISIBLE, shenzhen.getVisibility());
        final PageNavi list = (PageNavi) currentFrame().getChildById(1395);
        assertEquals(1387, list.getTop().getId());
        tap(shenzhen);
        assertTrue(idleUntil(10000, () -> list.getTop().getId() == 1234));
        listShows(main, "33");
        tap((View) bar.itemList.get(0));
        listShows(main, "17");
    }

    /** The codes of the stand-in's stocks of the market (stubs/stocks.csv, and market.csv's later listings). */
    static java.util.Set<String> marketCodes(String market) throws java.io.IOException {
        java.util.Set<String> codes = new java.util.TreeSet<>();
        for (String file : new String[] {"stubs/stocks.csv", "stubs/quote/market.csv"}) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                String[] f = line.split(",");
                if (!line.startsWith("#") && f[f.length - 1].equals(market) && (f.length == 4 || f.length == 7)) {
                    codes.add(f[0]);
                }
            }
        }
        return codes;
    }

    /** Waits until the shown quote list holds the market's stocks: its total and every loaded row. */
    static void listShows(EQHexin main, String market) throws java.io.IOException {
        final java.util.Set<String> codes = marketCodes(market);
        final View root = main.getWindow().getDecorView();
        assertTrue(market, idleUntil(15000, () -> {
            AndroidSimpleTable table = shownList(root, 4334);
            if (table == null || table.getAdapter().getCount() != codes.size()) {
                return false;
            }
            for (int i = 0; i < table.getChildCount(); i++) {
                StockIconItem row = (StockIconItem) table.getAdapter().getItem(table.getFirstVisiblePosition() + i);
                if (row == null || !codes.contains(row.getText())) {
                    return false;
                }
            }
            return table.getChildCount() > 0;
        }));
    }

    /** The stand-in's previous close of a stock (stubs/quote/market.csv). */
    static double close(String code) throws java.io.IOException {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/quote/market.csv"))) {
            if (line.startsWith(code + ",")) {
                return Double.parseDouble(line.split(",")[1]);
            }
        }
        throw new AssertionError("no stock " + code);
    }

    /** The market drawer closes and opens again from its handle; closed, the content takes its space up to the screen's edge (35.5). */
    @Test
    public void marketDrawerOpensFromHandle() {
        EQHexin main = startApp();
        final AndroidSlidingDrawer drawer = (AndroidSlidingDrawer) main.findViewById(R.id.right_hangqing_drawer);
        View content = main.findViewById(R.id.frame_default_content);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(drawer.isOpened());
        tap(drawer.getHandle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the slide animates on the clock
        assertFalse(drawer.isOpened());
        content.getGlobalVisibleRect(shown);
        assertEquals(main.getWindow().getDecorView().getWidth(), shown.right);
        save(main.getWindow().getDecorView(), "market-right-closed.png");
        tap(drawer.getHandle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(drawer.isOpened());
        content.getGlobalVisibleRect(shown);
        assertEquals(drawer.getLeft(), shown.right);
    }

    /** The left drawer sits beside the content; a fling closes it to the screen's edge, its handle opens it. */
    @Test
    public void leftDrawerBesideContentFlingsClosed() {
        EQHexin main = startApp();
        final AndroidSlidingDrawer drawer = (AndroidSlidingDrawer) main.findViewById(R.id.left_hangqing_drawer);
        View content = main.findViewById(R.id.frame_default_content);
        android.graphics.Rect handle = new android.graphics.Rect();
        assertTrue(drawer.isOpened());
        assertEquals(drawer.getRight(), windowLeft(content));
        drawer.getHandle().getGlobalVisibleRect(handle);
        View root = main.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        int x = handle.centerX(), y = handle.centerY();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 60},
                {android.view.MotionEvent.ACTION_MOVE, 120}, {android.view.MotionEvent.ACTION_UP, 160}};
        for (int i = 0; i < moves.length; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, moves[i][0], x - moves[i][1], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the slide animates on the clock
        assertFalse(drawer.isOpened());
        drawer.getHandle().getGlobalVisibleRect(handle);
        assertEquals(0, handle.left);
        assertEquals(0, windowLeft(content));
        drawer.getHandle().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(drawer.isOpened());
        assertEquals(drawer.getRight(), windowLeft(content));
    }

    /** The main frame's parts stand one below another between the open drawers, none of them empty, down to the sector channels below the nav bar. */
    @Test
    public void mainFramePartsStackBetweenDrawers() {
        EQHexin main = startApp();
        final ViewGroup content = (ViewGroup) main.findViewById(R.id.frame_default_content);
        assertTrue(idleUntil(10000, () -> content.getChildCount() >= 4
                && content.getChildAt(content.getChildCount() - 1).getHeight() > 0));
        int bottom = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View part = content.getChildAt(i);
            assertTrue(part.getHeight() > 0);
            assertTrue(part.getTop() >= bottom);
            bottom = part.getBottom();
        }
        // below the nav bar stands the sector channel bar
        View nav = content.getChildAt(content.getChildCount() - 2);
        View below = content.getChildAt(content.getChildCount() - 1);
        assertTrue(nav.findViewWithTag("ctrl_0") instanceof AndroidNavigationBar
                && below.findViewWithTag("ctrl_0") instanceof AndroidToolBar && ((ViewGroup) below.findViewWithTag("ctrl_0")).getChildCount() == 4);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(content.getGlobalVisibleRect(shown));
        assertTrue(shown.left >= main.findViewById(R.id.left_hangqing_drawer).getRight());
        assertTrue(shown.right <= main.findViewById(R.id.right_hangqing_drawer).getLeft());
    }

    /** The quote list fills from the stand-in; a row's tap switches its 涨幅 to the change, and its long-press menu adds the stock to the self-stocks. */
    @Test
    public void quoteListRowMenuAddsSelfStock() throws Exception {
        EQHexin main = startApp();
        final AndroidSimpleTable table = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        // the list's answer in the menu's default order (涨幅) is in: an earlier one in another order would move the rows
        assertTrue(idleUntil(15000, () -> descending(table, R.id.view_simple_table_item_switch0, R.id.view_simple_table_item_sign0)));
        assertEquals(4334, table.getId());
        // the 涨幅 column (the default order field) shows on every row before any tap
        TextView change = (TextView) table.getChildAt(0).findViewById(R.id.view_simple_table_item_switch0);
        assertEquals(View.VISIBLE, change.getVisibility());
        assertTrue(change.getText().length() > 0);
        View row = table.getChildAt(0);
        String code = ((StockIconItem) table.getAdapter().getItem(0)).getText();
        assertTrue(((TextView) row.findViewById(R.id.view_simple_table_item_name)).getText().length() > 0);
        assertFalse(ServiceLocator.getNetworkService().getAudio().contains(code));
        // a tap on the row background swaps the percent for the change, the price less the stand-in's close (35.1)
        final int shown = row.findViewById(R.id.view_simple_table_item_switch0).getVisibility();
        tap(row.findViewById(R.id.view_simple_table_item_background));
        assertTrue(idleUntil(10000, () -> table.getChildAt(0)
                .findViewById(R.id.view_simple_table_item_switch0).getVisibility() != shown));
        row = table.getChildAt(0);
        StockIconItem stock = (StockIconItem) table.getAdapter().getItem(0);
        double expected = Double.parseDouble(stock.getSubtext()) - close(code);
        assertTrue(row.findViewById(R.id.view_simple_table_item_switch1).isShown());
        assertEquals(String.format("%.2f", Math.abs(expected)), ((TextView) row.findViewById(R.id.view_simple_table_item_switch1)).getText().toString());
        assertEquals(expected > 0 ? "+" : expected < 0 ? "-" : "", ((TextView) row.findViewById(R.id.view_simple_table_item_sign1)).getText().toString());
        final java.util.List<android.app.Dialog> dialogs = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        table.getOnItemLongClickListener().onItemLongClick(table, row, 0, 0);
        table.showContextMenuForChild(row);
        assertTrue(idleUntil(10000, () -> contextMenu(dialogs) != null));
        android.widget.ListView items = contextMenu(dialogs).getListView();
        assertEquals("加入自选", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        assertTrue(idleUntil(10000, () -> ServiceLocator.getNetworkService().getAudio().contains(code)));
    }

    /** The row menu's 实时基本 opens the realtime frame 2609 with the chosen stock's ticks (page 1804, which 实时深度's page 1805 shares the frame with). */
    @Test
    public void rowMenuOpensRealtimeFramesForTheStock() {
        final EQHexin main = startApp();
        final AndroidSimpleTable table = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 2
                && descending(table, R.id.view_simple_table_item_switch0, R.id.view_simple_table_item_sign0)));
        final String code = ((StockIconItem) table.getAdapter().getItem(2)).getText();
        final java.util.List<android.app.Dialog> dialogs = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        table.getOnItemLongClickListener().onItemLongClick(table, table.getChildAt(2), 2, 0);
        table.showContextMenuForChild(table.getChildAt(2));
        assertTrue(idleUntil(10000, () -> contextMenu(dialogs) != null));
        android.widget.ListView items = contextMenu(dialogs).getListView();
        int at = 0;
        while (!"实时基本".equals(items.getAdapter().getItem(at).toString())) {
            at++;
        }
        items.performItemClick(null, at, 0);
        assertTrue(idleUntil(10000, () -> currentFrame().getId() == 2609 && shows(main.getWindow().getDecorView(), code)));
        save(main.getWindow().getDecorView(), "realtime.png");
    }

    /** The quote list knows its total from the stand-in; dragging past the loaded window asks for the rows shown next. */
    @Test
    public void scrollingAQuoteListAsksForTheNextRows() {
        EQHexin main = startApp();
        final AndroidSimpleTable table = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 0 && table.getAdapter().getCount() > 40));
        final int total = table.getAdapter().getCount();
        for (int drag = 0; drag < 10 && table.getLastVisiblePosition() < total - 1; drag++) {
            drag(table);
        }
        assertEquals(total - 1, table.getLastVisiblePosition());
        // the row notice tells the total and the rows shown
        assertTrue(idleUntil(10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("共" + total + "条")));
        // the last row's stock comes with the next window
        assertTrue(idleUntil(10000, () -> table.getAdapter().getItem(total - 1) != null
                && ((TextView) table.getChildAt(table.getChildCount() - 1).findViewById(R.id.view_simple_table_item_name)).getText().length() > 0));
        save(main.getWindow().getDecorView(), "quotes-paged.png");
    }

    /** Drags the list up by three fifths of its height, as a finger does. */
    static void drag(android.widget.ListView table) {
        int x = table.getWidth() / 2, top = table.getHeight() / 5, bottom = table.getHeight() * 4 / 5;
        long t = android.os.SystemClock.uptimeMillis();
        table.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            table.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, android.view.MotionEvent.ACTION_MOVE, x, bottom - (bottom - top) * i / 10, 0));
        }
        table.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, x, top, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the quote list (which goes by 涨幅) until the stock's row shows whole, and gives its row. */
    static int showRow(final AndroidSimpleTable table, final String code) {
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 0));
        for (int drag = 0; drag < 5 && !(ChartsTest.row(table, code) >= table.getFirstVisiblePosition()
                && ChartsTest.row(table, code) < table.getLastVisiblePosition()); drag++) {
            drag(table);
            idleUntil(5000, () -> ChartsTest.row(table, code) >= 0);
        }
        return ChartsTest.row(table, code);
    }

    /** The 板块 channel switches the sector list, which the sector bar marks (35.4), and the sector panel fills all its lines from the stand-in. */
    @Test
    public void sectorChannelShowsSectors() {
        EQHexin main = startApp();
        AndroidToolBar bar = find(main.getWindow().getDecorView(), AndroidToolBar.class);
        final PageNavi sectors = (PageNavi) currentFrame().getChildById(1399);
        tap((View) bar.itemList.get(3));
        assertTrue(idleUntil(10000, () -> sectors.getTop().getId() == 1265));
        final AndroidToolBar sectorBar = (AndroidToolBar) shownText(main, "概念").getParent().getParent();
        assertTrue(idleUntil(5000, () -> shows(sectorBar.lastSelect, "概念")));
        final ViewGroup panel = find(main.getWindow().getDecorView(), AndroidSimpleIndustry.class);
        assertTrue(idleUntil(10000, () -> {
            for (int i = 0; i < 6; i++) {
                if (line(panel, i).length() == 0) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** The shown view whose text is exactly text. */
    static View shownText(EQHexin main, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().trim().equals(text) && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps the shown view whose text is exactly text at its centre through the window. */
    static void touchText(EQHexin main, String text) {
        tap(shownText(main, text));
    }

    /** The shown quote list of the control id under v. */
    static AndroidSimpleTable shownList(View v, int id) {
        if (v instanceof AndroidSimpleTable && ((AndroidSimpleTable) v).getId() == id && v.isShown()) {
            return (AndroidSimpleTable) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AndroidSimpleTable found = shownList(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String line(ViewGroup panel, int i) {
        int[] values = {R.id.industry_0, R.id.industry_1, R.id.industry_2, R.id.industry_3, R.id.industry_4, R.id.industry_5};
        return ((TextView) panel.findViewById(values[i])).getText().toString();
    }

    /** Each sector page shows its own sectors (35.4): 行业 the first of market.csv's industries with their volume and amount, 地域 another. */
    @Test
    public void sectorPagesShowTheirOwnSectors() throws Exception {
        EQHexin main = startApp();
        final ViewGroup panel = find(main.getWindow().getDecorView(), AndroidSimpleIndustry.class);
        java.util.TreeMap<String, long[]> industries = new java.util.TreeMap<>();
        for (String row : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/quote/market.csv"))) {
            String[] f = row.split(",");
            if (!row.startsWith("#") && f.length > 3 && !f[3].equals("指数")) {
                long[] sum = industries.computeIfAbsent(f[3], k -> new long[3]);
                sum[0] += Long.parseLong(f[2]);
                sum[1] += Math.round(Long.parseLong(f[2]) * 100 * Double.parseDouble(f[1]) * 0.94);
                sum[2] += Math.round(Long.parseLong(f[2]) * 100 * Double.parseDouble(f[1]) * 1.06);
            }
        }
        final String first = industries.firstKey();
        assertTrue(idleUntil(10000, () -> line(panel, 0).equals(first)));
        long[] sum = industries.get(first);
        assertEquals(String.valueOf(sum[0]), line(panel, 2));
        double amount = Double.parseDouble(line(panel, 3));
        assertTrue(line(panel, 3), amount >= sum[1] && amount <= sum[2]);
        touchText(main, "地域");
        final View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(10000, () -> find(root, AndroidSimpleIndustry.class) != panel
                && line(find(root, AndroidSimpleIndustry.class), 0).length() > 0 && !line(find(root, AndroidSimpleIndustry.class), 0).equals(first)));
        assertTrue(shows(find(root, AndroidSimpleIndustry.class), "成交额"));
        save(root, "sectors-region.png");
        // a tap on the industry opens its stocks
        touchText(main, "行业");
        assertTrue(idleUntil(10000, () -> line(find(root, AndroidSimpleIndustry.class), 0).equals(first)));
        for (int tries = 0; tries < 2 && currentFrame().getId() != 2219; tries++) {
            // the market's late answer can jump back over the frame opened just before: tap again
            tap(find(root, AndroidSimpleIndustry.class));
            idleUntil(10000, () -> currentFrame().getId() == 2219);
        }
        assertEquals(2219, currentFrame().getId());
        assertTrue(idleUntil(10000, () -> shownList(root, 4430) != null));
        final AndroidSimpleTable stocks = shownList(root, 4430);
        assertTrue(idleUntil(10000, () -> stocks.getAdapter().getCount() > 0 && ((StockIconItem) stocks.getAdapter().getItem(0)).getText() != null));
        java.util.Set<String> shown = new java.util.TreeSet<>(), members = new java.util.TreeSet<>();
        for (int i = 0; i < stocks.getAdapter().getCount(); i++) {
            shown.add(((StockIconItem) stocks.getAdapter().getItem(i)).getText());
        }
        for (String row : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/quote/market.csv"))) {
            if (row.split(",").length > 3 && row.split(",")[3].equals(first)) {
                members.add(row.split(",")[0]);
            }
        }
        assertEquals(members, shown);
        save(main.getWindow().getDecorView(), "sector-stocks.png");
    }

    /** The index bar's marquee shows the stand-in's index rows. */
    @Test
    public void marqueeShowsIndexes() {
        EQHexin main = startApp();
        final AndroidMarquee marquee = find(main.getWindow().getDecorView(), AndroidMarquee.class);
        assertTrue(idleUntil(10000, () -> marquee.getChildCount() > 0
                && ((TextView) marquee.getCurrentView()).getText().length() > 0));
    }

    /** A market menu choice switches the quote list and sorts it, is saved, and is used again after a restart. */
    @Test
    public void marketMenuChoiceSwitchesListAndSurvivesRestart() throws Exception {
        EQHexin main = startApp();
        final PageNavi list = (PageNavi) currentFrame().getChildById(1395);
        android.widget.ExpandableListView menu = marketMenu(main);
        assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
        // before any choice the rows go by the order the menu shows, 涨幅, highest first (35.3)
        final AndroidSimpleTable first = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(shows(menu, "涨幅"));
        assertTrue(idleUntil(15000, () -> descending(first, R.id.view_simple_table_item_switch0, R.id.view_simple_table_item_sign0)));
        pick(menu, 1, "深证A股");
        assertTrue(idleUntil(10000, () -> list.getTop().getId() == 1234));
        listShows(main, "33");
        pick(menu, 1, "上证A股");
        listShows(main, "17");
        pick(menu, 1, "深证A股");
        pick(menu, 2, "成交量");
        final EQHexin again = startApp();
        final AndroidSimpleTable table = find(again.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 0 && ((TextView) table.getChildAt(0)
                .findViewById(R.id.view_simple_table_item_switch1)).getText().length() > 0));
        assertTrue(shows(find(again.getWindow().getDecorView(),
                com.evtanix.plat.android.ui.component.AndroidAssociatedExpandableList.class), "成交量"));
        // the kept order goes with the request (35.3): the rows come by volume, highest first (this check
        // timed out once at 15 s, on a machine that ran two suites at a time)
        assertTrue(idleUntil(30000, () -> descending(table, R.id.view_simple_table_item_switch1, R.id.view_simple_table_item_sign1)));
        save(again.getWindow().getDecorView(), "quotes-by-volume.png");
    }

    /** An order chosen in the market menu re-sorts the shown list at once (43.1): 成交量, then 成交额, highest first. */
    @Test
    public void orderChoiceResortsTheShownList() {
        EQHexin main = startApp();
        android.widget.ExpandableListView menu = marketMenu(main);
        final AndroidSimpleTable table = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> descending(table, R.id.view_simple_table_item_switch0, R.id.view_simple_table_item_sign0)));
        pick(menu, 2, "成交量");
        assertTrue(idleUntil(10000, () -> descending(table, R.id.view_simple_table_item_switch1, R.id.view_simple_table_item_sign1)));
        final String byVolume = ((TextView) table.getChildAt(0).findViewById(R.id.view_simple_table_item_switch1)).getText().toString();
        pick(menu, 2, "成交额");
        assertTrue(idleUntil(10000, () -> descending(table, R.id.view_simple_table_item_switch1, R.id.view_simple_table_item_sign1)
                && !byVolume.equals(((TextView) table.getChildAt(0).findViewById(R.id.view_simple_table_item_switch1)).getText().toString())));
    }

    /** 市场 → 板块 opens the sector page that its rows name, marked on the sector bar, without a crash (43.2). */
    @Test
    public void marketMenuSectorRowsOpenSectorPages() {
        EQHexin main = startApp();
        android.widget.ExpandableListView menu = marketMenu(main);
        final PageNavi sectors = (PageNavi) currentFrame().getChildById(1399);
        final AndroidToolBar sectorBar = (AndroidToolBar) shownText(main, "概念").getParent().getParent();
        tap((View) sectorBar.itemList.get(1));
        assertTrue(idleUntil(10000, () -> sectors.getTop().getId() == 1265));
        pick(menu, 0, "板块");
        assertTrue(idleUntil(10000, () -> sectors.getTop().getId() == 1264 && shows(sectorBar.lastSelect, "行业")));
        pick(menu, 1, "地域");
        assertTrue(idleUntil(10000, () -> sectors.getTop().getId() == 1282 && shows(sectorBar.lastSelect, "地域")));
        save(main.getWindow().getDecorView(), "market-menu-sectors.png");
    }

    /** The market menu's list (AndroidAssociatedExpandableList). */
    static android.widget.ExpandableListView marketMenu(EQHexin main) {
        return find(find(main.getWindow().getDecorView(),
                com.evtanix.plat.android.ui.component.AndroidAssociatedExpandableList.class), android.widget.ExpandableListView.class);
    }

    /** Whether the shown rows' values in the box (with its sign label) go from high to low. */
    static boolean descending(AndroidSimpleTable table, int box, int sign) {
        double last = Double.MAX_VALUE;
        for (int i = 0; i < table.getChildCount(); i++) {
            String shown = ((TextView) table.getChildAt(i).findViewById(box)).getText().toString();
            if (!shown.matches("[0-9.]+[万亿]?")) {
                return false;
            }
            double value = Double.parseDouble(shown.replaceAll("[^0-9.]", "")) * (shown.endsWith("亿") ? 1e8 : shown.endsWith("万") ? 1e4 : 1);
            value = "-".equals(((TextView) table.getChildAt(i).findViewById(sign)).getText().toString()) ? -value : value;
            if (value > last) {
                return false;
            }
            last = value;
        }
        return table.getChildCount() > 1;
    }

    /** Taps the menu's group open where it is closed, then its row of the label. */
    static void pick(android.widget.ExpandableListView menu, int group, String label) {
        if (!menu.isGroupExpanded(group)) {
            tap(menu.getChildAt(menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)) - menu.getFirstVisiblePosition()));
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            int flat = menu.getFirstVisiblePosition() + i;
            if (android.widget.ExpandableListView.getPackedPositionType(menu.getExpandableListPosition(flat))
                    == android.widget.ExpandableListView.PACKED_POSITION_TYPE_CHILD && shows(row, label)) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** The context menu shown since the dialogs listed (other dialogs may show meanwhile). */
    static AlertDialog contextMenu(java.util.List<android.app.Dialog> before) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (!before.contains(d) && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Adds the quote list row's stock by the row's long-press menu (加入自选) and returns it. */
    static StockIconItem addFromQuoteList(EQHexin main, int row) {
        final AndroidSimpleTable quotes = find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> quotes.getChildCount() > row));
        final StockIconItem stock = (StockIconItem) quotes.getAdapter().getItem(row);
        final java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        quotes.getOnItemLongClickListener().onItemLongClick(quotes, quotes.getChildAt(row), row, 0);
        quotes.showContextMenuForChild(quotes.getChildAt(row));
        assertTrue(idleUntil(10000, () -> contextMenu(shown) != null));
        contextMenu(shown).getListView().performItemClick(null, 0, 0);
        assertTrue(idleUntil(10000, () -> ServiceLocator.getNetworkService().getAudio().contains(stock.getText())));
        return stock;
    }

    /** A stock added from the quote list shows on the self-stock list (自选) with its price from the server. */
    @Test
    public void addedStockShowsWithItsPriceOnTheSelfStockList() throws Exception {
        final EQHexin main = startApp();
        final StockIconItem stock = addFromQuoteList(main, 3);
        tapText(main, "自选");
        assertTrue(idleUntil(10000, () -> find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class) != null));
        final android.widget.ListView rows = (android.widget.ListView) find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class)
                .findViewById(R.id.selfstock_page_table);
        assertTrue(idleUntil(10000, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (stock.getText().equals(((StockIconItem) rows.getAdapter().getItem(i)).getText())
                        && stock.getSubtext().equals(((TextView) row.findViewById(R.id.view_simple_table_item_price)).getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
        save(main.getWindow().getDecorView(), "selfstock-prices.png");
        // its value box shows 涨幅, and a tap switches it to the change, the price less the stand-in's close (35.1)
        int at = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            at = stock.getText().equals(((StockIconItem) rows.getAdapter().getItem(i)).getText()) ? i : at;
        }
        View row = rows.getChildAt(at);
        double change = Double.parseDouble(stock.getSubtext()) - close(stock.getText());
        assertEquals(String.format("%.2f", Math.abs(100 * change / close(stock.getText()))),
                ((TextView) row.findViewById(R.id.view_simple_table_item_switch1)).getText().toString());
        tap(row.findViewById(R.id.view_simple_table_item_background));
        TextView shown = (TextView) rows.getChildAt(at).findViewById(R.id.view_simple_table_item_switch0);
        assertTrue(shown.isShown());
        assertEquals(String.format("%.2f", Math.abs(change)), shown.getText().toString());
    }

    /** 编辑自选 opens the editor with the self-stocks; delete with none checked shows the notice, a drop reorders, and delete removes the checked row. */
    @Test
    public void selfStockEditorOpensByATapListsReordersAndDeletes() {
        final EQHexin main = startApp();
        for (int i = 8; i < 11; i++) { // rows (by 涨幅) no other test here adds, past 600007, which the app's stock list lacks
            addFromQuoteList(main, i);
        }
        // the session's one field-list request (frame 2228, on the timer's 5th tick) has the stand-in's self-stocks
        // replace the local ones on a thread of their own: edit only after that
        final CommunicationManager link = ServiceLocator.getNetworkService().getDataStore();
        assertTrue(idleUntil(15000, () -> link.tickCounter >= 5
                && link.receivedQueue.stream().noneMatch(f -> ((FrameParams) f).getId() == 2228)));
        tapText(main, "编辑自选");
        assertTrue(idleUntil(10000, () -> find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class) != null));
        AndroidSelfcodeSetting editor = find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class);
        final android.widget.ListView list = (android.widget.ListView) editor.findViewById(R.id.touchInterceptor);
        // the editor's answer follows the field list's on the one connection
        assertTrue(idleUntil(10000, () -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getCount()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FieldListLoader)));
        final int n = list.getAdapter().getCount();
        save(main.getWindow().getDecorView(), "selfstock-editor.png");
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            codes.add(((TextItem2) list.getAdapter().getItem(i)).getValue());
        }
        View delete = editor.findViewById(R.id.btn_selfcode_delete);
        delete.performClick();
        assertTrue(idleUntil(1000, () -> main.getString(R.string.selfstock_del_note).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // a row checked and unchecked again leaves none checked: the other notice
        tap(list.getChildAt(0));
        tap(list.getChildAt(0));
        tap(delete);
        assertTrue(idleUntil(1000, () -> main.getString(R.string.selfstock_del_note_empty).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(n, list.getAdapter().getCount());
        // the touch interceptor drops the first row at the end; the user checks the new first row and deletes it
        editor.drop(0, n - 1);
        idleUntil(500, () -> false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        delete.performClick();
        java.util.List<String> kept = new java.util.ArrayList<>(codes.subList(2, n));
        kept.add(codes.get(0));
        java.util.List<String> saved = new java.util.ArrayList<>();
        for (String[] r : ((StockDataManager) ServiceLocator.getNetworkService().getAudio()).getDatabase().querySelfStocks()) {
            saved.add(r[0]);
        }
        assertEquals(kept, saved);
        assertTrue(idleUntil(10000, () -> list.getChildCount() == n - 1));
    }
}
