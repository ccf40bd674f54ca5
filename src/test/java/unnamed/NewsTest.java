package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.lepad.AndoidSouniuSearch;
import com.evtanix.plat.android.ui.component.AndroidNewsColumn;
import com.evtanix.plat.android.ui.component.AndroidNewsGroup;
import com.evtanix.plat.android.ui.component.AndroidNewsList;

import org.junit.Test;

/** News frame 2013: columns, the paged group with read marks, and the reader, against the HTTP stand-in. */
public class NewsTest extends AppTestBase {

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Opens the news frame and waits for the group's first page. */
    static AndroidNewsGroup openNews(EQHexin main) {
        tapText(main, "资讯");
        View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(10000, () -> find(root, AndroidNewsGroup.class) != null));
        AndroidNewsGroup group = find(root, AndroidNewsGroup.class);
        assertTrue(idleUntil(10000, () -> group.getChildCount() > 2));
        return group;
    }

    /** Without the news server, the columns' fetch fails and closes the waiting dialog that it showed. */
    @Test
    public void newsColumnsThatCannotLoadCloseTheirWaitingDialog() throws Exception {
        EQHexin main = startApp();
        StandIns.stopHttp();
        try {
            int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
            MarketTest.touchText(main, "资讯");
            assertTrue(idleUntil(10000, () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > shown));
            android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(waiting instanceof android.app.ProgressDialog);
            assertTrue(idleUntil(10000, () -> !waiting.isShowing()));
        } finally {
            StandIns.launchHttp();
        }
    }

    /** An opened item's row hides its unread mark, which another row still shows. */
    @Test
    public void openedRowHidesItsUnreadMark() {
        EQHexin main = startApp();
        AndroidNewsGroup group = openNews(main);
        // the first unread row (another test of this class may have read the first ones)
        int row = 0;
        while (AndroidNewsGroup.isNewsRead(group, (ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(row))) {
            row++;
        }
        View mark = group.getChildAt(row + 1).findViewById(R.id.hasread);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        tap(group.getChildAt(row));
        final int opened = row;
        assertTrue(idleUntil(5000, () -> !group.getChildAt(opened).findViewById(R.id.hasread).isShown()));
        assertTrue(mark.isShown());
        save(main.getWindow().getDecorView(), "news_read_mark.png");
    }

    /** The reader's 字体+ and 字体- take a tap and step its text size up and down. */
    @Test
    public void fontButtonsChangeTheReadersTextSize() {
        EQHexin main = startApp();
        AndroidNewsGroup group = openNews(main);
        tap(group.getChildAt(0));
        View root = main.getWindow().getDecorView();
        WebView web = (WebView) root.findViewById(R.id.webviewlist);
        assertTrue(idleUntil(5000, () -> loaded(web) != null));
        int normal = web.getSettings().getTextZoom();
        tap(root.findViewById(R.id.btn_webviewlist_up));
        assertTrue(web.getSettings().getTextZoom() > normal);
        save(root, "news_reader_font.png");
        tap(root.findViewById(R.id.btn_webviewlist_down));
        assertEquals(normal, web.getSettings().getTextZoom());
    }

    @Test
    public void newsFrameListsPagesMarksReadAndReads() {
        EQHexin main = startApp();
        tapText(main, "资讯");
        View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(10000, () -> find(root, AndroidNewsGroup.class) != null));
        AndroidNewsColumn column = find(root, AndroidNewsColumn.class);
        AndroidNewsGroup group = find(root, AndroidNewsGroup.class);
        // the columns load, and the first column's url fills the group with page 1 of 22 items
        assertTrue(idleUntil(10000, () -> column.getAdapter().getCount() == 4
                && AndroidNewsGroup.getNewsAdapter(group).getCount() == 10));
        save(root, "news_frame.png");

        // the footer coming into view loads the next page
        group.setSelection(10);
        group.measure(View.MeasureSpec.makeMeasureSpec(group.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(group.getHeight(), View.MeasureSpec.EXACTLY));
        group.layout(group.getLeft(), group.getTop(), group.getRight(), group.getBottom());
        idleUntil(500, () -> group.getLastVisiblePosition() == 10);
        group.onScrollStateChanged(group, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(idleUntil(10000, () -> AndroidNewsGroup.getNewsAdapter(group).getCount() == 20));

        // a chosen item is marked read and opens in the reader; next and previous follow the list (the read marks
        // last the run: another test may have read this item, openedRowHidesItsUnreadMark takes an unread one)
        ProfileEditModel first = (ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(0);
        group.performItemClick(group.getChildAt(0), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AndroidNewsGroup.isNewsRead(group, first));
        WebView web = (WebView) root.findViewById(R.id.webviewlist);
        assertTrue(loaded(web), loaded(web).contains("seq=1001"));
        root.findViewById(R.id.btn_webviewlist_next).performClick();
        assertTrue(loaded(web).contains("seq=1002"));
        assertTrue(AndroidNewsGroup.isNewsRead(group,
                (ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(1)));
        root.findViewById(R.id.btn_webviewlist_last).performClick();
        assertTrue(loaded(web).contains("seq=1001"));
        assertFalse(root.findViewById(R.id.btn_webviewlist_last).isEnabled());

        // the font size steps up and is kept
        root.findViewById(R.id.btn_webviewlist_up).performClick();
        assertEquals(3, ServiceLocator.getNetworkService().getNavigator().getInt("news_font_size", 2));

        // while a shown page loads, the waiting dialog stays up (as the web engine reports it)
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(web), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals(main.getString(R.string.waiting_dialog_notice),
                shadowOf((android.app.ProgressDialog) waiting).getMessage().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());

        // the cookie page, once loaded, reloads the reader's page with the new cookie
        int reloads = shadowOf(web).getReloadInvocations();
        new UrlPageClient(null, "http://www.quotes.example/docookie.php?uname=10000001&")
                .onPageFinished(new WebView(main), null);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // 返回 closes the reader and the news frame, back to the market
        root.findViewById(R.id.btn_webviewlist_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2238, MarketTest.currentFrame().getId());
    }

    /** The headline list (要闻) of the news frame fetches its list, and a chosen headline opens in the reader. */
    @Test
    public void headlineListFillsAndOpensInTheReader() {
        EQHexin main = startApp();
        tapText(main, "资讯");
        View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(10000, () -> find(root, AndroidNewsList.class) != null));
        AndroidNewsList list = find(root, AndroidNewsList.class);
        assertTrue(idleUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && list.getChildCount() > 1));
        save(root, "news_headlines.png");
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView web = (WebView) root.findViewById(R.id.webviewlist);
        assertTrue(loaded(web), loaded(web).contains("seq=1002"));
    }

    /** The news search (资讯搜索, lepad AndoidSouniuSearch) asks for text, then lists the stand-in's news that hold it. */
    @Test
    public void newsSearchListsTheMatchingNews() {
        EQHexin main = startApp();
        tapText(main, "资讯搜索");
        View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(10000, () -> find(root, AndoidSouniuSearch.class) != null));
        AndoidSouniuSearch box = find(root, AndoidSouniuSearch.class);
        AndroidNewsGroup group = find(root, AndroidNewsGroup.class);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.input_null), SelfStockTest.lastToast());
        box.setText("测试");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(idleUntil(10000, () -> AndroidNewsGroup.getNewsAdapter(group).getCount() > 0 && shows(group, "测试银行发布季度经营简报")));
        assertFalse(shows(group, "示例市场早盘平稳开局"));
        save(root, "news_search.png");
    }

    /** A touched search result opens the reader on that item, with 上一条 over the results; Back, then another search. */
    @Test
    public void newsSearchResultOpensInTheReader() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        String[][] searches = {{"测试", "1"}, {"示例", "0"}};
        for (String[] search : searches) {
            MarketTest.touchText(main, "资讯搜索");
            assertTrue(idleUntil(10000, () -> find(root, AndoidSouniuSearch.class) != null));
            AndoidSouniuSearch box = find(root, AndoidSouniuSearch.class);
            AndroidNewsGroup group = find(root, AndroidNewsGroup.class);
            box.setText(search[0]);
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            int row = Integer.parseInt(search[1]);
            assertTrue(idleUntil(10000, () -> AndroidNewsGroup.getNewsAdapter(group).getCount() > row && group.getChildCount() > row
                    && shows(group.getChildAt(row), search[0])));
            String seq = ((ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(row)).dispatchData();
            tap(group.getChildAt(row));
            assertTrue(search[0], idleUntil(10000, () -> root.findViewById(R.id.webviewlist) != null
                    && String.valueOf(loaded((WebView) root.findViewById(R.id.webviewlist))).contains("seq=" + seq + "&")));
            assertEquals(2013, MarketTest.currentFrame().getId());
            save(root, "news_search_article_" + row + ".png");
            if (row > 0) {
                String first = ((ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(0)).dispatchData();
                tap(root.findViewById(R.id.btn_webviewlist_last));
                assertTrue(loaded((WebView) root.findViewById(R.id.webviewlist)).contains("seq=" + first + "&"));
            }
            SettingsTest.back(main);
            assertTrue(idleUntil(10000, () -> MarketTest.currentFrame().getId() == 2238));
        }
    }
    /** The stock page's 个股资讯 tab lists the news of the stock the quote row opened, for two stocks. */
    @Test
    public void companyNewsListsTheChosenStocksNews() {
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            EQHexin main = startApp();
            names[i] = StockTest.openStock(main, i == 0 ? "600003" : "600001").getName(); // stocks with news
            AndroidNewsGroup group = companyNews(main, names[i]);
            if (i > 0) {
                assertFalse(shows(group, names[0]));
            }
        }
    }

    /** Taps the stock page's 个股资讯 tab and waits until its list shows the stock's news, slid fully in. */
    static AndroidNewsGroup companyNews(EQHexin main, String name) {
        tapText(main, "个股资讯");
        View root = main.getWindow().getDecorView();
        AndroidNewsGroup group = find(root, AndroidNewsGroup.class);
        final android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1280, 800, android.graphics.Bitmap.Config.ARGB_8888));
        final android.graphics.Rect shown = new android.graphics.Rect();
        // the tab slides its page in on the clock, a step each time the screen is drawn
        assertTrue(name, idleUntil(10000, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.draw(canvas);
            return AndroidNewsGroup.getNewsAdapter(group).getCount() > 0 && shows(group, name)
                    && group.getChildCount() > 0 && group.getGlobalVisibleRect(shown) && shown.left == 0;
        }));
        return group;
    }

    /** A company-news row opens its article in the news frame's reader, for two stocks. */
    @Test
    public void companyNewsRowOpensItsArticle() {
        for (int i = 0; i < 2; i++) {
            EQHexin main = startApp();
            AndroidNewsGroup group = companyNews(main, StockTest.openStock(main, i == 0 ? "600003" : "600001").getName());
            String seq = ((ProfileEditModel) AndroidNewsGroup.getNewsAdapter(group).getModel(0)).dispatchData();
            tap(group.getChildAt(0));
            View root = main.getWindow().getDecorView();
            assertTrue(idleUntil(10000, () -> root.findViewById(R.id.webviewlist) != null
                    && String.valueOf(loaded((WebView) root.findViewById(R.id.webviewlist))).contains("seq=" + seq + "&")));
            assertEquals(2013, MarketTest.currentFrame().getId());
            save(root, "company_news_article_" + i + ".png");
        }
    }
}
