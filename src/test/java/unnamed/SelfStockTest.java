package unnamed;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.ui.component.AndroidSelfcodeSetting;
import com.evtanix.plat.android.ui.component.AndroidSelfcodeTable;
import com.evtanix.plat.android.ui.component.AndroidSimpleTableItem;

import org.junit.Test;

/** Self-stocks added from the search box and ActionHandler show in the list and stay in the database. */
public class SelfStockTest extends AppTestBase {

    @Test
    public void addedStocksShowInTheListAndEditsAreKept() throws Exception {
        EQHexin main = startApp();
        StockDataManager db = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        // once connected, the handshake's answers (the stand-in's self-stocks of an earlier run) come first
        idleUntil(20000, () -> db.getTableVersion("stocklist") == 2);
        db.replaceSelfStocks(new String[0]);
        // the suggestion's add button (AddStockClickListener) sends 65017/1 with the code: notice 313
        View add = new View(main);
        add.setTag("600002");
        new AddStockClickListener(null).onClick(add);
        assertTrue(db.contains("600002"));
        assertEquals(notice("313"), lastToast());
        // adding it again only shows notice 315
        new AddStockClickListener(null).onClick(add);
        assertEquals(notice("315"), lastToast());
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(65017, 1, new Argument(null, "600004")));
        assertArrayEquals(new String[] {"600002", "600004"}, sorted(db.getSelfStockCodes()));

        ActionHandler.dispatch(new ToggleablePacket(1, 2015));
        idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class) != null);
        AndroidSelfcodeTable table = SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class);
        ListView rows = (ListView) table.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.selfstock_page_table);
        idleUntil(10000, () -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(0) instanceof AndroidSimpleTableItem);
        save(main.getWindow().getDecorView(), "selfstocks.png");
        // a passport with a real account hides the list's login view
        java.io.OutputStream out = ServiceLocator.getNetworkService().getNavigator().openWriter("passport.dat");
        out.write("account=user1\r\n".getBytes("GBK"));
        out.close();
        ServiceLocator.getNetworkService().getNavigator().reloadPassport();
        idleUntil(300, () -> false);
        assertEquals(View.GONE, table.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.selfstock_login).getVisibility());
        // the list's long-press menu: 删除自选 (6146) on the first row removes it (notice 314)
        final android.view.ContextMenu.ContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(rows.getChildAt(0), 0, 0);
        android.view.MenuItem item = (android.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {android.view.MenuItem.class}, (p, m, a) -> m.getName().equals("getItemId") ? (Object) 6146 : m.getName().equals("getMenuInfo") ? info : null);
        com.evtanix.plat.android.ui.component.AndroidSimpleTable.handleMenuItem((com.evtanix.plat.android.ui.component.AndroidSimpleTable) rows, item);
        assertArrayEquals(new String[] {"600004"}, db.getSelfStockCodes());
        assertEquals(notice("314"), lastToast());

        // the editor: the server lists the codes (tags 55 and 4), the user drags the first to the end,
        // checks it and deletes it; the rest is kept in the database in the new order
        db.addSelfStock("600001");
        ActionHandler.dispatch(new ToggleablePacket(1, 2602));
        idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class) != null);
        AndroidSelfcodeSetting editor = SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class);
        MultiValueStore block = new MultiValueStore();
        block.count = 3;
        block.objects = new IntHashMap();
        block.intMap.put(55, (Object) 1);
        block.intMap.put(4, (Object) 2);
        block.objects.put(1, (Object) new String[] {"测试钢铁", "样本能源", "测试银行"});
        block.objects.put(2, (Object) new String[] {"600002", "600004", "600001"});
        editor.getEqModel().update(block);
        editor.updateModel(editor.getEqModel());
        editor.drop(0, 2);
        ListView list = (ListView) editor.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.touchInterceptor);
        list.setItemChecked(2, true);
        editor.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.btn_selfcode_delete).performClick();
        idleUntil(500, () -> false);
        // the selfstock table holds the new list
        String[][] kept = db.getDatabase().querySelfStocks();
        assertEquals(2, kept.length);
        assertEquals("600004", kept[0][0]);
        assertEquals("600001", kept[1][0]);
    }

    /** The self-stock frame's marquee (page 1202, in its slide drawer) is kept when the frame closes; opened again, it shows the kept stocks with 本地数据更新于. */
    @Test
    public void selfStockMarqueeShowsItsKeptDataAndTimeOnTheNextVisit() {
        final EQHexin main = startApp();
        MarketTest.addFromQuoteList(main, 2);
        final com.evtanix.plat.android.ui.component.AndroidSimpleTable quotes = MarketTest.find(main.getWindow().getDecorView(), com.evtanix.plat.android.ui.component.AndroidSimpleTable.class);
        tapText(main, "自选");
        assertTrue(idleUntil(10000, () -> marquee(main) != null && marquee(main).getChildCount() > 0));
        save(main.getWindow().getDecorView(), "selfstock-marquee.png");
        final java.io.File kept = new java.io.File(main.getCacheDir(), "SelfStockList.dat");
        kept.delete();
        final Object before = quotes.getAdapter().getItem(1);
        tapText(main, "行情");
        assertTrue(idleUntil(10000, kept::exists));
        // the market asks for its data again: its late answer would jump back over a frame opened before it
        assertTrue(idleUntil(10000, () -> quotes.getAdapter().getItem(1) != before));
        tapText(main, "自选");
        assertTrue(idleUntil(10000, () -> lastToastText().startsWith(main.getString(com.evtanix.plat.android.gpad.sywg.R.string.local_data_update_at))));
        assertTrue(marquee(main).getChildCount() > 0);
    }

    /** A new session's field list (page 1254) brings the account's self-stocks into an empty local list. */
    @Test
    public void sessionFieldListFillsTheLocalSelfStocks() {
        final StockIconItem stock = MarketTest.addFromQuoteList(startApp(), 4); // the stand-in keeps the account's self-stocks
        final StockDataManager db = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        db.replaceSelfStocks(new String[0]); // as on a fresh install
        final EQHexin main = startApp();
        final StockDataManager again = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        assertTrue(idleUntil(15000, () -> again.contains(stock.getText())));
        // the row menu's 删除自选 takes it off the stand-in's account again, so later tests start from its earlier list
        removeFromQuoteList(main, stock.getText());
    }

    /** Takes the stock off the self-stocks (and the stand-in's account) by its quote row's menu, 删除自选. */
    static void removeFromQuoteList(EQHexin main, String code) {
        final com.evtanix.plat.android.ui.component.AndroidSimpleTable quotes = SearchTest.find(main.getWindow().getDecorView(),
                com.evtanix.plat.android.ui.component.AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> row(quotes, code) >= 0));
        final int row = row(quotes, code);
        final java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
        quotes.getOnItemLongClickListener().onItemLongClick(quotes, quotes.getChildAt(row), row, 0);
        quotes.showContextMenuForChild(quotes.getChildAt(row));
        assertTrue(idleUntil(10000, () -> MarketTest.contextMenu(shown) != null));
        assertEquals("删除自选", MarketTest.contextMenu(shown).getListView().getAdapter().getItem(0).toString());
        MarketTest.contextMenu(shown).getListView().performItemClick(null, 0, 0);
        assertTrue(idleUntil(10000, () -> !ServiceLocator.getNetworkService().getAudio().contains(code)));
    }

    /** Each visit to 自选 builds its list anew: the one left behind no longer listens for login changes. */
    @Test
    public void leftSelfStockListsStopListeningForLogins() throws Exception {
        final EQHexin main = startApp();
        java.lang.reflect.Field field = LocalStore.class.getDeclaredField("listeners");
        field.setAccessible(true);
        java.util.Vector<?> listeners = (java.util.Vector<?>) field.get(ServiceLocator.getNetworkService().getNavigator());
        int[] counts = new int[2];
        for (int visit = 0; visit < counts.length; visit++) {
            MarketTest.touchText(main, "自选");
            assertTrue(idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class) != null));
            counts[visit] = listeners.size();
            MarketTest.touchText(main, "行情");
            assertTrue(idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class) == null));
        }
        assertEquals(counts[0], counts[1]);
    }

    /** 删除自选 from a row's menu on 自选 takes the row off the shown list at once. */
    @Test
    public void rowMenuRemovalLeavesTheShownSelfStockList() {
        final EQHexin main = startApp();
        final StockIconItem stock = MarketTest.addFromQuoteList(main, 5);
        tapText(main, "自选");
        assertTrue(idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class) != null));
        final com.evtanix.plat.android.ui.component.AndroidSimpleTable rows = (com.evtanix.plat.android.ui.component.AndroidSimpleTable)
                SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeTable.class).findViewById(com.evtanix.plat.android.gpad.sywg.R.id.selfstock_page_table);
        assertTrue(idleUntil(10000, () -> row(rows, stock.getText()) >= 0));
        final int row = row(rows, stock.getText());
        final java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, 0);
        rows.showContextMenuForChild(rows.getChildAt(row));
        assertTrue(idleUntil(10000, () -> MarketTest.contextMenu(shown) != null));
        assertEquals("删除自选", MarketTest.contextMenu(shown).getListView().getAdapter().getItem(0).toString());
        MarketTest.contextMenu(shown).getListView().performItemClick(null, 0, 0);
        assertTrue(idleUntil(10000, () -> row(rows, stock.getText()) < 0));
    }

    /** The editor's new order and deletion, finished with 完成, are the self-stocks after a restart. */
    @Test
    public void editorOrderAndDeletionLastAcrossARestart() {
        final EQHexin main = startApp();
        for (int i = 8; i < 11; i++) { // rows no other test adds
            MarketTest.addFromQuoteList(main, i);
        }
        final CommunicationManager link = ServiceLocator.getNetworkService().getDataStore();
        assertTrue(idleUntil(15000, () -> link.tickCounter >= 5
                && link.receivedQueue.stream().noneMatch(f -> ((FrameParams) f).getId() == 2228)));
        // a late answer of the market may jump back over the editor: tap again, as the route walk does
        for (int tap = 0; tap < 2 && SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class) == null; tap++) {
            tapText(main, "编辑自选");
            idleUntil(10000, () -> SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class) != null);
        }
        AndroidSelfcodeSetting editor = SearchTest.find(main.getWindow().getDecorView(), AndroidSelfcodeSetting.class);
        final ListView list = (ListView) editor.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.touchInterceptor);
        assertTrue(idleUntil(10000, () -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getCount()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FieldListLoader)));
        final int n = list.getAdapter().getCount();
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            codes.add(((TextItem2) list.getAdapter().getItem(i)).getValue());
        }
        // the first row dragged to the end, the new first row checked and deleted, then 完成
        editor.drop(0, n - 1);
        idleUntil(500, () -> false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        editor.findViewById(com.evtanix.plat.android.gpad.sywg.R.id.btn_selfcode_delete).performClick();
        tapText(main, "完成");
        assertTrue(idleUntil(10000, () -> link.receivedQueue.stream().noneMatch(f -> ((FrameParams) f).getId() == 2602)));
        java.util.List<String> kept = new java.util.ArrayList<>(codes.subList(2, n));
        kept.add(codes.get(0));
        // a new start's field list (page 1254) fills a local list emptied as on a fresh install with the account's
        ((StockDataManager) ServiceLocator.getNetworkService().getAudio()).replaceSelfStocks(new String[0]);
        final EQHexin restarted = startApp();
        final StockDataManager again = (StockDataManager) ServiceLocator.getNetworkService().getAudio();
        assertTrue(idleUntil(15000, () -> again.getSelfStockCodes().length > 0));
        java.util.List<String> saved = new java.util.ArrayList<>();
        for (String[] r : again.getDatabase().querySelfStocks()) {
            saved.add(r[0]);
        }
        assertEquals(kept, saved);
        // off the stand-in's account again, so later tests start from its earlier list
        for (String code : kept) {
            removeFromQuoteList(restarted, code);
        }
    }

    static int row(android.widget.ListView rows, String code) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (code.equals(((StockIconItem) rows.getAdapter().getItem(i)).getText())) return i;
        }
        return -1;
    }

    static com.evtanix.plat.android.ui.component.AndroidMarquee marquee(EQHexin main) {
        View drawer = SearchTest.find(main.getWindow().getDecorView(), com.evtanix.plat.android.ui.component.AndroidSlidePageDrawer.class);
        return drawer == null ? null : SearchTest.find(drawer, com.evtanix.plat.android.ui.component.AndroidMarquee.class);
    }

    static String lastToastText() {
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static String notice(String id) {
        return ServiceLocator.getNetworkService().getNavigator().getString2(id);
    }

    static String lastToast() {
        idleUntil(300, () -> false);
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static String[] sorted(String[] a) {
        java.util.Arrays.sort(a);
        return a;
    }
}
