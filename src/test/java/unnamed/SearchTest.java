package unnamed;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.lepad.AndroidStockSearch;
import com.evtanix.plat.android.lepad.AndroidStockSearch1;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The search boxes over the stock database, the history, the keyboard and the stock-list update. */
public class SearchTest extends AppTestBase {

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static View focus(View root) throws Exception {
        android.view.ViewRootImpl.class.getMethod("windowFocusChanged", boolean.class).invoke(root.getViewRootImpl(), true);
        idleUntil(100, () -> false);
        return root;
    }

    static int top() {
        return ServiceLocator.getNetworkService().getEventBus().getTopFrame().getId();
    }

    static List<String> suggest(AndroidStockSearch s, String text) {
        s.setText("");
        s.setText(text);
        idleUntil(10000, () -> s.isPopupShowing() && AndroidStockSearch.getListView(s) != null);
        List<String> out = new ArrayList<>();
        ListView lv = AndroidStockSearch.getListView(s);
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) out.add(((Cursor) lv.getAdapter().getItem(i)).getString(1));
        return out;
    }

    static List<String> logged(StockDataManager db) {
        List<String> out = new ArrayList<>();
        Cursor log = db.getDatabase().querySearchLog(10);
        while (log.moveToNext()) out.add(log.getString(1));
        log.close();
        return out;
    }

    @Test
    public void toolbarAndDialogSearchFindStocksKeepHistoryAndOpenDetail() throws Exception {
        EQHexin main = startApp();
        View root = focus(main.getWindow().getDecorView());
        StockDataManager db = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        AndroidStockSearch s = find(root, AndroidStockSearch.class);
        s.requestFocus();
        // the hidden keys: *#1111# switches logging, *#0000# shows the app info
        boolean logging = LogUtil.isEnabled();
        s.setText("*#1111#");
        idleUntil(10000, () -> LogUtil.isEnabled() != logging);
        assertNotEquals(logging, LogUtil.isEnabled());
        String info = ServiceLocator.getNetworkService().getNavigator().getAppInfoText();
        s.setText("*#0000#");
        idleUntil(10000, () -> info.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(info, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the server's stock-list block (page 8000, answering sl_rev) adds 600008 and drops 600006
        MultiValueStore block = new MultiValueStore();
        block.count = 2;
        block.capacity = 5;
        block.objects = new IntHashMap();
        block.extras = new IntHashMap();
        int[] tags = {34065, 4, 55, 34064, 2};
        String[][] cols = {{"+", "-"}, {"600008", "600006"}, {"新增股份", "模拟医药"}, {"XZGF", "MNYY"}, {"17", "17"}};
        for (int i = 0; i < tags.length; i++) {
            block.intMap.put(tags[i], (Object) (i + 1));
            block.objects.put(i + 1, cols[i]);
        }
        block.intMap.put(34066, (Object) 9);
        block.extras.put(9, (Object) 42);
        new StockListBuilder(new SegmentDispatcher(ServiceLocator.getNetworkService()), block).run();
        assertEquals(42, db.getTableVersion("stocklist"));
        assertEquals(java.util.Arrays.asList("600008"), suggest(s, "xzg"));
        assertTrue(suggest(s, "9943").contains("600008"));
        assertEquals(0, db.queryStock("MNYY").getCount());
        assertTrue(suggest(s, "csy").contains("600001"));
        List<String> byName = suggest(s, "示例");
        assertTrue(byName.contains("600003") && !byName.contains("600001"));
        assertTrue(suggest(s, "6000").contains("600001"));
        String code = ((Cursor) AndroidStockSearch.getListView(s).getAdapter().getItem(0)).getString(1);
        AndroidStockSearch.getListView(s).performItemClick(null, 0, 0);
        // the tablet shows the chosen stock in the main frame's arrays
        BaseFrame list = ServiceLocator.getNetworkService().getEventBus().getCurrent().getChildById(1395);
        idleUntil(10000, () -> code.equals(((ModelElement) list.getModel()).getLabel()));
        assertEquals(code, ((ModelElement) list.getModel()).getLabel());

        // the navigation bar's search button opens the search dialog, which lists the history
        com.evtanix.plat.android.ui.component.AndroidStockSearch box = openSearchDialog(main);
        ListView history = (ListView) box.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.stock_search_history);
        // the history lists what the log holds, other tests' choices too
        assertEquals(logged(db).size(), history.getAdapter().getCount());
        assertTrue(logged(db).contains(code));
        // typing on the stock keyboard, then its search key, chooses the first suggestion
        android.widget.AutoCompleteTextView input = (android.widget.AutoCompleteTextView) box.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.stock_search_autocomplete);
        focus(box.getRootView());
        input.requestFocus();
        input.performClick();
        StockKeyboardIme ime = StockKeyboardIme.getInstance();
        for (char c : "600005".toCharArray()) ime.onKey(c, new int[] {c});
        assertEquals("600005", input.getText().toString());
        idleUntil(10000, () -> input.getAdapter().getCount() == 1);
        ime.onKey(-101, new int[] {-101});
        assertTrue(logged(db).contains("600005"));
        save(root, "search.png");
    }
    /** The self-stock page's search box (lepad AndroidStockSearch1) opens its popup, suggests by pinyin, keeps the choice in its history. */
    @Test
    public void selfStockPageSearchBoxSuggestsAndKeepsTheChoice() throws Exception {
        EQHexin main = startApp();
        AndroidStockSearch1 box = openSelfStockBox(main);
        android.widget.EditText input = AndroidStockSearch1.getEditText(box);
        ListView list = AndroidStockSearch1.getListView(box);
        assertTrue(input.isShown());
        // the history lists what the search log holds, other tests' choices too
        StockDataManager db = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        assertEquals(logged(db).size(), list.getAdapter().getCount());
        input.setText("csy");
        assertTrue(idleUntil(10000, () -> list.getAdapter() == AndroidStockSearch1.getAdapter(box) && list.getAdapter().getCount() == 1));
        save(input.getRootView(), "search-popup.png");
        list.performItemClick(null, 0, 0);
        assertFalse(input.isShown());
        // opened again, the popup lists the chosen stock among the searches
        box.performClick();
        assertEquals(logged(db).size(), list.getAdapter().getCount());
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) keys.add(AndroidStockSearch1.getHistoryAdapter(box).getItemKey(i));
        assertTrue(keys.contains("600001"));
    }

    /** A stock of another market chosen in the toolbar box switches the main frame's list page by mapCode (PriceTable 5027). */
    @Test
    public void chosenStocksOfTwoMarketsSwitchTheMainFramesList() throws Exception {
        EQHexin main = startApp();
        View root = focus(main.getWindow().getDecorView());
        AndroidStockSearch s = find(root, AndroidStockSearch.class);
        s.requestFocus();
        PageNavi list = (PageNavi) ServiceLocator.getNetworkService().getEventBus().getCurrent().getChildById(1395);
        // a stock (market type 3), then an index (type 1), then a stock again: 1231 -> 1250 -> 1231
        String[][] steps = {{"000002", "1231"}, {"880001", "1250"}, {"600001", "1231"}};
        for (String[] step : steps) {
            List<String> found = suggest(s, step[0]);
            AndroidStockSearch.getListView(s).performItemClick(null, found.indexOf(step[0]), 0);
            assertTrue(idleUntil(10000, () -> step[0].equals(((ModelElement) list.getTop().getModel()).getLabel())));
            assertEquals(Integer.parseInt(step[1]), list.getTop().getId());
        }
    }

    /** On 自选 the box's popup shows on screen, and its choice goes to the main frame as the toolbar box's does. */
    @Test
    public void selfStockPageSearchBoxChoiceSwitchesTheMainFramesList() throws Exception {
        EQHexin main = startApp();
        PageNavi list = (PageNavi) ServiceLocator.getNetworkService().getEventBus().getCurrent().getChildById(1395);
        // a stock (market type 3), then a fund (type 2): 1231 -> 1250
        String[][] steps = {{"600004", "1231"}, {"500001", "1250"}};
        for (String[] step : steps) {
            AndroidStockSearch1 box = openSelfStockBox(main);
            android.widget.EditText input = AndroidStockSearch1.getEditText(box);
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) input.getRootView().getLayoutParams();
            assertTrue(at.x >= 0 && at.x + input.getRootView().getWidth() <= main.getWindow().getDecorView().getWidth());
            ListView rows = AndroidStockSearch1.getListView(box);
            input.setText("yb");
            assertTrue(idleUntil(10000, () -> rows.getAdapter() == AndroidStockSearch1.getAdapter(box) && rows.getAdapter().getCount() == 2));
            save(input.getRootView(), "search-popup-yb.png");
            int row = step[0].equals(((Cursor) rows.getAdapter().getItem(0)).getString(1)) ? 0 : 1;
            rows.performItemClick(null, row, 0);
            assertTrue(idleUntil(10000, () -> top() == 2238 && step[0].equals(((ModelElement) list.getTop().getModel()).getLabel())));
            assertEquals(Integer.parseInt(step[1]), list.getTop().getId());
        }
    }

    /** Touches 自选, then the self-stock frame's search box until its popup shows; the box. */
    static AndroidStockSearch1 openSelfStockBox(EQHexin main) {
        MarketTest.touchText(main, "自选");
        assertTrue(idleUntil(10000, () -> top() == 2015 && find(main.getWindow().getDecorView(), AndroidStockSearch1.class) != null));
        AndroidStockSearch1 box = find(main.getWindow().getDecorView(), AndroidStockSearch1.class);
        // the first touch focuses the box, the next opens its popup
        tap(box);
        if (!AndroidStockSearch1.getEditText(box).isShown()) tap(box);
        return box;
    }

    /** Types the code into the toolbar box and touches its suggestion row. */
    static void choose(AndroidStockSearch s, String code) {
        List<String> found = suggest(s, code);
        ListView rows = AndroidStockSearch.getListView(s);
        tap(rows.getChildAt(found.indexOf(code) - rows.getFirstVisiblePosition()));
    }

    /** The stand-in's price of the stock at minute i (stubs/quote/quote_server.py, Stock.minute). */
    static double minute(String code, double close, int i) {
        java.util.zip.CRC32 seed = new java.util.zip.CRC32(), wave = new java.util.zip.CRC32();
        seed.update(code.getBytes());
        wave.update((code + i).getBytes());
        return close * (1 + (seed.getValue() % 1001 - 500) / 10000.0 * i / 240.0 + (wave.getValue() % 200 - 100) / 100000.0);
    }

    /**
     * On 上证A股 (after a stock's choice) an index chosen in the toolbar box shows in the index list that pairs
     * with it (1250, MAPPING_TABLE); a tap on its row opens its detail (2223, 4432's entry), whose time-share (4451) draws
     * the stand-in's minutes; a stock chosen then brings 上证A股 back (TYPE12_KIND3_TABLE).
     */
    @Test
    public void chosenIndexShowsInTheIndexListAndOpensItsDetail() throws Exception {
        EQHexin main = startApp();
        View root = focus(main.getWindow().getDecorView());
        AndroidStockSearch s = find(root, AndroidStockSearch.class);
        s.requestFocus();
        PageNavi list = (PageNavi) ServiceLocator.getNetworkService().getEventBus().getCurrent().getChildById(1395);
        choose(s, "600001");
        assertTrue(idleUntil(10000, () -> "600001".equals(((ModelElement) list.getTop().getModel()).getLabel())));
        choose(s, "880001");
        assertTrue(idleUntil(15000, () -> list.getTop().getId() == 1250 && MarketTest.shownList(root, 4432) != null
                && ChartsTest.row(MarketTest.shownList(root, 4432), "880001") >= 0));
        save(root, "index-list.png");
        com.evtanix.plat.android.ui.component.AndroidSimpleTable table = MarketTest.shownList(root, 4432);
        for (int tries = 0; tries < 2 && top() != 2223; tries++) {
            // a late answer of the market can jump back over the detail opened just before: tap again
            tap(table.getChildAt(ChartsTest.row(table, "880001") - table.getFirstVisiblePosition()));
            idleUntil(10000, () -> top() == 2223);
        }
        assertEquals(2223, top());
        View shown = ((BaseContainer) MarketTest.currentFrame().createView()).getLayoutView();
        com.evtanix.plat.android.ui.component.AndroidCurveCtrl chart = ChartsTest.find(shown, com.evtanix.plat.android.ui.component.AndroidCurveCtrl.class, 0);
        assertEquals(4451, chart.getEqModel().getCount());
        CurveGraphModel gm = ChartsTest.unit(chart, 0).getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> chart.isShown() && gm.getSecondIndex() == 241));
        save(root, "index-detail.png");
        assertEquals("测试指数", ((android.widget.TextView) ChartsTest.unit(chart, 0).findViewWithTag("stock_name")).getText().toString());
        double[] prices = gm.getSelection().getTechData(20004).getValues();
        for (int i = 0; i <= 240; i++) assertEquals(minute("880001", MarketTest.close("880001"), i), prices[i], 0.006);
        SettingsTest.back(main);
        assertTrue(idleUntil(10000, () -> top() == 2238));
        choose(s, "600006");
        assertTrue(idleUntil(15000, () -> list.getTop().getId() == 1231 && MarketTest.shownList(root, 4334) != null));
        assertTrue(MarketTest.showRow(MarketTest.shownList(root, 4334), "600006") >= 0);
    }

    /**
     * The first choice after a start moves the list (1387 before any choice) as a later one does: an index to
     * its list 1250, where it shows, a stock to 上证A股; from the toolbar box and from 自选's box.
     */
    @Test
    public void firstChoiceAfterAStartMovesTheList() throws Exception {
        String[][] steps = {{"880001", "1250", "4432", "工具栏"}, {"600006", "1231", "4334", "工具栏"}, {"880001", "1250", "4432", "自选"}};
        for (String[] step : steps) {
            EQHexin main = startApp();
            View root = focus(main.getWindow().getDecorView());
            PageNavi list = (PageNavi) MarketTest.currentFrame().getChildById(1395);
            assertEquals(1387, list.getTop().getId());
            if (step[3].equals("工具栏")) {
                AndroidStockSearch s = find(root, AndroidStockSearch.class);
                s.requestFocus();
                choose(s, step[0]);
            } else {
                AndroidStockSearch1 box = openSelfStockBox(main);
                ListView rows = AndroidStockSearch1.getListView(box);
                AndroidStockSearch1.getEditText(box).setText(step[0]);
                assertTrue(idleUntil(10000, () -> rows.getAdapter() == AndroidStockSearch1.getAdapter(box) && rows.getChildCount() == 1));
                tap(rows.getChildAt(0));
            }
            int page = Integer.parseInt(step[1]), ctrl = Integer.parseInt(step[2]);
            assertTrue(step[0], idleUntil(15000, () -> top() == 2238 && list.getTop().getId() == page
                    && MarketTest.shownList(root, ctrl) != null && ChartsTest.row(MarketTest.shownList(root, ctrl), step[0]) >= 0));
        }
    }

    /** Touches the shown stock keyboard's key labelled label at its centre, through the keyboard's window. */
    static void tapKey(EQHexin main, String label) {
        android.inputmethodservice.KeyboardView kv = find(main.getWindow().getDecorView(), android.inputmethodservice.KeyboardView.class);
        assertTrue(idleUntil(5000, () -> kv.isShown() && kv.getHeight() > 0));
        for (android.inputmethodservice.Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (!label.equals(String.valueOf(k.label))) continue;
            int[] at = new int[2];
            kv.getLocationInWindow(at);
            float x = at[0] + kv.getPaddingLeft() + k.x + k.width / 2f, y = at[1] + kv.getPaddingTop() + k.y + k.height / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
                kv.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
            idleUntil(50, () -> false);
            return;
        }
        throw new AssertionError("no key " + label);
    }

    /** Taps the navigation bar's 搜索: the search dialog (2001) shows; its search box. */
    static com.evtanix.plat.android.ui.component.AndroidStockSearch openSearchDialog(EQHexin main) {
        for (int tries = 0; tries < 2 && top() != 2001; tries++) {
            // a late answer to the frame's request can jump back over the dialog opened just before: tap again
            tapText(main, "搜索");
            idleUntil(10000, () -> top() == 2001);
        }
        com.evtanix.plat.android.ui.component.AndroidStockSearch box = null;
        for (String n : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
            // the newest shown window's box: the keyboard types into the box made last
            com.evtanix.plat.android.ui.component.AndroidStockSearch found = find(android.view.WindowManagerGlobal.getInstance().getRootView(n), com.evtanix.plat.android.ui.component.AndroidStockSearch.class);
            box = found != null && found.isShown() ? found : box;
        }
        return box;
    }

    /** The keyboard's 000 key types where the cursor is, so 000 then 0, 0, 1 types 000001. */
    @Test
    public void keyboardTextKeyTypesAtTheCursor() throws Exception {
        EQHexin main = startApp();
        focus(main.getWindow().getDecorView());
        com.evtanix.plat.android.ui.component.AndroidStockSearch box = openSearchDialog(main);
        android.widget.AutoCompleteTextView input = (android.widget.AutoCompleteTextView) box.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.stock_search_autocomplete);
        focus(box.getRootView());
        input.requestFocus();
        input.performClick();
        for (String key : new String[] {"000", "0", "0", "1"}) tapKey(main, key);
        assertEquals("000001", input.getText().toString());
    }
}
