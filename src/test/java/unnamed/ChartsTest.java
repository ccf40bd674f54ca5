package unnamed;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.*;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChartsTest extends AppTestBase {

    static void packed(ByteBuffer b, double v) {
        b.putInt((int) ((1L << 31) | (2L << 28) | Math.round(v * 100))).putInt(0);
    }

    static void utf(ByteBuffer b, String s) {
        b.putShort((short) s.length());
        for (char c : s.toCharArray()) b.putChar(c);
    }

    /** A "cv" block as EqMobileDbReader.readCurve reads it: header, scalars, then n points of each series. */
    static byte[] curve(int n, int[] ids, double[][] cols) {
        ByteBuffer b = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        b.put("cv1.0\0".getBytes()).putInt(n).putInt(0).putInt(0).putShort((short) 0)
                .putShort((short) ids.length).putShort((short) ids.length);
        for (int id : ids) b.putShort((short) (0x1000 | id)).putShort((short) 0);
        b.putShort((short) 5);
        b.putShort((short) 4); utf(b, "600000");
        b.putShort((short) 55); utf(b, "测试银行");
        b.putShort((short) 0x1006); packed(b, 10);
        b.putShort((short) 0x102D); packed(b, 50000);
        b.putShort((short) 0xE002).putShort((short) 4).putInt(34200).putInt(41400).putInt(46800).putInt(54000);
        b.putShort(18, (short) b.position());
        for (int i = 0; i < n; i++) for (double[] col : cols) packed(b, col[i]);
        byte[] out = new byte[b.position()];
        b.rewind();
        b.get(out);
        return out;
    }

    /** Hands a curve block for the frame's page to the app as a server packet would arrive. */
    static void deliver(int frame, int page, byte[] body) {
        MiniDataHead head = new MiniDataHead();
        head.setCode(frame);
        head.setType(page);
        head.setSessionId(1);
        head.setSequence(0);
        head.setDataLength(body.length);
        DataBlock2 block = new EqMobileDbReader(new LittleEndianInputStream(new ByteArrayInputStream(body)), head).read();
        assertTrue(block instanceof DoubleSeriesStore);
        ServiceLocator.getNetworkService().dispatchCommand(block, head, null);
    }

    static <T extends View> T find(View v, Class<T> type, int nth) {
        List<View> all = new ArrayList<>();
        collect(v, type, all);
        return all.size() > nth ? type.cast(all.get(nth)) : null;
    }

    static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    static EQHexin main;
    static final List<Envelope> sent = new ArrayList<>();

    /**
     * Opens the stand-in's first stock (600001) as a user does, by a tap on its quote-list row: its detail (2214) shows;
     * for the K-line (2218) a swipe then steps the stock's frame queue on to its next frame. Waits until the frame's
     * chart control is bound and shown.
     */
    static AndroidCurveCtrl open(int frame) {
        return open(frame, "600001");
    }

    static AndroidCurveCtrl open(int frame, String code) {
        main = startApp();
        // under load the main frame's quote list can come after its first frame shows
        assertTrue(idleUntil(15000, () -> MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class) != null));
        final AndroidSimpleTable table = MarketTest.find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        MarketTest.showRow(table, code);
        for (int round = 0; round < 2 && MarketTest.currentFrame().getId() != frame; round++) {
            for (int tries = 0; tries < 2 && MarketTest.currentFrame().getId() != 2214; tries++) {
                // a late answer of the market can jump back over the stock's frame opened just before: tap again
                int row = row(table, code);
                table.performItemClick(table.getChildAt(row - table.getFirstVisiblePosition()), row, row);
                idleUntil(10000, () -> MarketTest.currentFrame().getId() == 2214);
            }
            assertEquals(2214, MarketTest.currentFrame().getId());
            if (frame == 2218) {
                // a late answer can also jump back over the stock while the K-line slides in: open it and swipe again
                swiped(true, 2218);
            }
        }
        assertEquals(frame, MarketTest.currentFrame().getId());
        final View shown = ((BaseContainer) MarketTest.currentFrame().createView()).getLayoutView();
        idleUntil(10000, () -> {
            AndroidCurveCtrl c = find(shown, AndroidCurveCtrl.class, 0);
            return c != null && c.getEqModel() != null && c.isShown();
        });
        ((UiController) ServiceLocator.getNetworkService()).fallbackManager = new ActionClickListener() {
            public void dispatchMessage(Envelope e) {
                if (e.getCode() == 65016) {
                    // a session's status answer (its field list on the fifth tick) asks the shown frame again: the
                    // stand-in's bars would then replace those that a test hands in
                    return;
                }
                if (e.getCode() != 65026) { // a connection notice (a request timing out under load) is no control's
                    sent.add(e);
                }
                super.dispatchMessage(e);
            }
        };
        sent.clear();
        return find(shown, AndroidCurveCtrl.class, 0);
    }

    /** Swipes the shown frame queue on to its next (or back to its previous) frame and waits until that frame shows. */
    static void swipe(boolean next, final int frame) {
        assertTrue("frame " + frame, swiped(next, frame));
    }

    /** Swipes as swipe does and tells whether the frame shows. */
    static boolean swiped(boolean next, final int frame) {
        AndroidViewScroller queue = find(main.getWindow().getDecorView(), AndroidViewScroller.class, 0);
        int from = next ? 1000 : 200, step = next ? -40 : 40;
        touch(queue, MotionEvent.ACTION_DOWN, from, -1);
        for (int x = from + step; next ? x >= 200 : x <= 1000; x += step) {
            touch(queue, MotionEvent.ACTION_MOVE, x, -1);
        }
        touch(queue, MotionEvent.ACTION_UP, next ? 200 : 1000, -1);
        // the queue slides on the clock, a step each time the screen is drawn
        final android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1280, 800, android.graphics.Bitmap.Config.ARGB_8888));
        return idleUntil(10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.getWindow().getDecorView().draw(canvas);
            return MarketTest.currentFrame().getId() == frame;
        });
    }

    /** The position of the stock's row in the quote list, or -1. */
    static int row(AndroidSimpleTable table, String code) {
        for (int i = 0; table.getAdapter() != null && i < table.getAdapter().getCount(); i++) {
            if (table.getAdapter().getItem(i) instanceof StockIconItem && code.equals(((StockIconItem) table.getAdapter().getItem(i)).getText())) {
                return i;
            }
        }
        return -1;
    }

    static String sent() {
        StringBuilder sb = new StringBuilder();
        for (Envelope e : sent) {
            Object p = e.getPayload() instanceof Argument ? "code" : e.getPayload();
            sb.append("(" + e.getCode() + "," + e.getExtra() + "," + p + ")");
        }
        sent.clear();
        return sb.toString();
    }

    static double close(int i) {
        return 10 + 2 * Math.sin(i / 15.0) + (i % 5) * 0.1;
    }

    /** Opens the K-line frame and hands it n daily bars. */
    static AndroidCurveCtrl kline(int n) {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveGraph g = unit(ctrl, 0).getCurveGraph();
        // the frame asks the stand-in for its bars when it opens: these replace them once they are drawn
        idleUntil(10000, () -> g.getEqModel() != null && g.getEqModel().getFirstIndex() >= 0);
        double[][] cols = new double[6][n];
        for (int i = 0; i < n; i++) {
            cols[0][i] = 20260000 + (i / 28 + 1) * 100 + i % 28 + 1;
            cols[1][i] = close(i) - 0.2 + (i % 3) * 0.15;
            cols[2][i] = close(i) + 0.4;
            cols[3][i] = close(i) - 0.5;
            cols[4][i] = close(i);
            cols[5][i] = 100000 + 20000 * (i % 9);
        }
        handOver(2218, 1405, curve(n, new int[] {1, 7, 8, 9, 11, 13}, cols), () -> {
            double[] closes = g.getEqModel().getSelection().getTechData(11).getValues();
            return closes.length == n && Math.abs(closes[n - 1] - close(n - 1)) < 0.006;
        });
        return ctrl;
    }

    /**
     * Hands the frame's page a curve block until it shows (given): a refresh asked before open() filtered them, or the
     * frame's own first request, may still bring the stand-in's answer over it, and then it is handed again.
     */
    static void handOver(int frame, int page, byte[] body, java.util.function.BooleanSupplier given) {
        for (int tries = 0; tries < 3; tries++) {
            deliver(frame, page, body);
            idleUntil(10000, given);
            if (!idleUntil(1000, () -> !given.getAsBoolean())) {
                break;
            }
        }
    }

    static AndroidCurveUnit unit(AndroidCurveCtrl ctrl, int i) {
        return (AndroidCurveUnit) ctrl.findViewWithTag("unit_" + i);
    }

    static long time = 1000;

    static void touch(View v, int action, float x0, float x1) {
        MotionEvent e;
        if (x1 < 0) {
            e = MotionEvent.obtain(0, time += 16, action, x0, 200, 0);
        } else {
            MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pp[1].id = 1;
            pc[0].x = x0;
            pc[1].x = x1;
            pc[0].y = pc[1].y = 200;
            e = MotionEvent.obtain(0, time += 16, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        }
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void timeShareDrawsFromSeries() {
        AndroidCurveCtrl ctrl = open(2214);
        int n = 120;
        double[] time = new double[n], price = new double[n], vol = new double[n];
        for (int i = 0; i < n; i++) {
            time[i] = 930 + i / 60 * 100 + i % 60;
            price[i] = 10 + Math.sin(i / 10.0) * 0.3;
            vol[i] = (i == 0 ? 0 : vol[i - 1]) + 1000 + 500 * (i % 7);
        }
        // a minute without trades: no price, and the volume so far stays
        price[50] = 0;
        vol[50] = vol[49];
        AndroidCurveUnit u0 = unit(ctrl, 0);
        CurveGraphModel gm = u0.getCurveGraph().getEqModel();
        // the frame asks the stand-in for its series when it opens: wait for that answer, which this series then replaces
        idleUntil(10000, () -> gm.getFirstIndex() >= 0);
        handOver(2214, 1404, curve(n, new int[] {1, 10, 13}, new double[][] {time, price, vol}), () -> gm.getSecondIndex() == n
                && Math.abs(gm.getSelection().getTechData(20001).getValues()[77] - price[77]) < 0.006);
        save(main.getWindow().getDecorView(), "charts_fenshi.png");
        assertEquals(price[77], gm.getSelection().getTechData(20001).getValues()[77], 0.006);
        assertEquals(price[49], gm.getSelection().getTechData(20001).getValues()[50], 0.006);
        assertEquals("测试银行", ((android.widget.TextView) u0.findViewWithTag("stock_name")).getText().toString());
        AndroidCurveScale scale = find(u0, AndroidCurveScale.class, 0);
        assertEquals(5, scale.getEqModel().getValueTable());
        CurveScaleModel times = ((AndroidCurveScale) unit(ctrl, 1).findViewWithTag("time_scale")).getEqModel();
        assertEquals("09:30", times.getLabel(times.getValueTable() - 1));
        assertNotNull(unit(ctrl, 1).getCurveGraph().getEqModel().getSelection().getTechData(20003).getIndices());
    }

    @Test
    public void klineDrawsCursorKeysAndZoom() {
        AndroidCurveCtrl ctrl = kline(200);
        save(main.getWindow().getDecorView(), "charts_kline.png");
        AndroidCurveGraph g = unit(ctrl, 0).getCurveGraph();
        EquityCurveCalculator vo = g.getEqModel().getSelection();
        assertEquals(close(150), vo.getTechData(11).getValues()[150], 0.006);
        assertEquals((close(0) + close(1) + close(2) + close(3) + close(4)) / 5, vo.getTechData(20111).getValues()[4], 0.01);
        assertNotNull(unit(ctrl, 2).getCurveGraph().getEqModel().getSelection().getTechData(36883));
        AndroidCurveUnit u0 = unit(ctrl, 0);
        int bar = 300 / EquityCurveCalculator.evenPeriods[ctrl.getEqModel().getMode()];
        touch(g, MotionEvent.ACTION_DOWN, 300, -1);
        touch(g, MotionEvent.ACTION_UP, 300, -1);
        AndroidCurveFloater floater = find(u0, AndroidCurveFloater.class, 0);
        assertTrue(u0.isCursorShowing() && unit(ctrl, 1).isCursorShowing());
        assertEquals(View.VISIBLE, floater.getVisibility());
        AndroidColorText legend = find(u0, AndroidColorText.class, 0);
        assertTrue(legend.getText().toString(), legend.getText().toString().startsWith(String.format("K线%.2f", close(bar))));
        save(main.getWindow().getDecorView(), "charts_cursor.png");
        ctrl.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertTrue(legend.getText().toString().startsWith(String.format("K线%.2f", close(bar - 1))));
        touch(g, MotionEvent.ACTION_DOWN, 300, -1);
        touch(g, MotionEvent.ACTION_UP, 300, -1);
        assertFalse(u0.isCursorShowing());
        int mode = ctrl.getEqModel().getMode();
        unit(ctrl, 0).getCurveBuoy().findViewWithTag("zoom_up").performClick();
        // the bars shown (a late answer of the stand-in may have replaced the 200 given above)
        final java.util.function.IntSupplier bars = () -> g.getEqModel().getSelection().getTechData(11).getValues().length;
        idleUntil(10000, () -> g.getWidth() == bars.getAsInt() * EquityCurveCalculator.evenPeriods[mode + 1]);
        assertEquals(bars.getAsInt() * EquityCurveCalculator.evenPeriods[mode + 1], g.getWidth());
        ctrl.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
        assertEquals(mode, ctrl.getEqModel().getMode());
        AndroidHorizontalScrollView sv = unit(ctrl, 0).getScrollView();
        touch(sv, MotionEvent.ACTION_MOVE, 400, 600);
        touch(sv, MotionEvent.ACTION_MOVE, 400, 600);
        touch(sv, MotionEvent.ACTION_MOVE, 300, 700);
        assertTrue(ctrl.getEqModel().getMode() > mode);
    }

    @Test
    public void dragAndFlingScrollEveryUnit() {
        AndroidCurveCtrl ctrl = kline(200);
        AndroidHorizontalScrollView sv = unit(ctrl, 0).getScrollView();
        AndroidCurveGraph g = unit(ctrl, 0).getCurveGraph();
        // the stand-in's bars came first and left the view at the oldest bars: drag to the newest ones
        touch(sv, MotionEvent.ACTION_DOWN, 1000, -1);
        for (int x = 960; x >= 200; x -= 40) {
            touch(sv, MotionEvent.ACTION_MOVE, x, -1);
        }
        touch(sv, MotionEvent.ACTION_UP, 200, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int x0 = sv.getScrollX(), start = g.getKlineStart();
        touch(sv, MotionEvent.ACTION_DOWN, 300, -1);
        for (int x = 340; x <= 600; x += 40) {
            touch(sv, MotionEvent.ACTION_MOVE, x, -1);
        }
        assertTrue(sv.getScrollX() < x0 && g.getKlineStart() < start);
        assertEquals(sv.getScrollX(), unit(ctrl, 1).getScrollView().getScrollX());
        int x1 = sv.getScrollX();
        touch(sv, MotionEvent.ACTION_UP, 600, -1);
        touch(sv, MotionEvent.ACTION_DOWN, 200, -1);
        for (int x = 260; x <= 440; x += 60) {
            touch(sv, MotionEvent.ACTION_MOVE, x, -1);
        }
        int x2 = sv.getScrollX();
        assertTrue(x2 < x1);
        touch(sv, MotionEvent.ACTION_UP, 440, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        save(main.getWindow().getDecorView(), "charts_fling.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        save(main.getWindow().getDecorView(), "charts_fling.png");
        assertTrue(sv.getScrollX() < x2 && unit(ctrl, 2).getScrollView().getScrollX() < x2);
    }

    @Test
    public void periodIndicatorAndSelfStockActions() {
        AndroidCurveCtrl ctrl = kline(60);
        find(ctrl.findViewById(R.id.curve_button_bar), AndroidButton.class, 2).performClick();
        assertEquals("(4386,9,7)", sent());
        ctrl.onMenuEvent(new Envelope(4386, 9, new ValueHolder(8, Integer.valueOf(6))));
        assertEquals("(4386,9,6)", sent());
        AndroidCurveUnit u2 = unit(ctrl, 2);
        int tech = u2.getEqModel().getCount();
        u2.getCurveGraph().performClick();
        assertEquals(tech + 1, u2.getEqModel().getCount());
        View add = ctrl.findViewById(R.id.add_selfstock);
        add.performClick();
        assertEquals("(65017,1,code)(65017,7,null)", sent());
        assertEquals(View.INVISIBLE, add.getVisibility());
    }

    /** Once the K-line reached by taps has loaded, its 加自选 adds the shown stock to the self-stocks. */
    @Test
    public void addSelfStockOnTheKlineAddsTheShownStock() {
        final AndroidCurveCtrl ctrl = open(2218);
        final View add = ctrl.findViewById(R.id.add_selfstock);
        assertFalse(ServiceLocator.getNetworkService().getAudio().contains("600001"));
        final CurveGraphModel gm = unit(ctrl, 0).getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> add.getVisibility() == View.VISIBLE && gm.getSelection() != null
                && gm.getSelection().getTechData(11) != null && gm.getSelection().getTechData(11).getValues().length > 0));
        add.performClick(); // adds at once (the session's field list may replace the local list later)
        assertTrue(ServiceLocator.getNetworkService().getAudio().contains("600001"));
    }

    /** Each period button asks the server for that period's bars of the stock: the bars and the period title change. */
    @Test
    public void periodButtonsChangeBarsAndTitle() {
        AndroidCurveCtrl ctrl = open(2218);
        final CurveGraphModel gm = unit(ctrl, 0).getCurveGraph().getEqModel();
        final android.widget.TextView title = (android.widget.TextView) unit(ctrl, 0).findViewWithTag("stock_period");
        int[] titles = {R.string.frame_subtitle_stock_period_week, R.string.frame_subtitle_stock_period_month,
            R.string.frame_subtitle_stock_period_5min, R.string.frame_subtitle_stock_period_60min};
        assertTrue(idleUntil(10000, () -> title.getText().toString().equals(main.getString(R.string.frame_subtitle_stock_period_day))));
        for (int i = 0; i < titles.length; i++) {
            final double[] before = gm.getSelection().getTechData(11).getValues().clone();
            final String expected = main.getString(titles[i]);
            find(ctrl.findViewById(R.id.curve_button_bar), AndroidButton.class, i + 1).performClick();
            assertTrue(expected, idleUntil(10000, () -> title.getText().toString().equals(expected)
                    && !java.util.Arrays.equals(before, gm.getSelection().getTechData(11).getValues())));
        }
        assertEquals(4, gm.getSecondIndex());
    }

    /** 60分's four bars give no moving average: the legend drops the day bars' MA values (K线's last close, the
     *  stock's price, stays), and 日线 brings them back. */
    @Test
    public void legendShowsNoAverageThatTheBarsCannotGive() {
        AndroidCurveCtrl ctrl = open(2218, "600003");
        final CurveGraphModel gm = unit(ctrl, 0).getCurveGraph().getEqModel();
        final AndroidColorText legend = find(unit(ctrl, 0), AndroidColorText.class, 0);
        View bar = ctrl.findViewById(R.id.curve_button_bar);
        assertTrue(idleUntil(10000, () -> legend.getText().toString().contains("MA5")));
        tap(find(bar, AndroidButton.class, 4));
        assertTrue(idleUntil(10000, () -> gm.getSelection() != null && gm.getSelection().getDataLength() == 4));
        assertFalse(legend.getText().toString(), legend.getText().toString().contains("MA"));
        tap(find(bar, AndroidButton.class, 0));
        assertTrue(idleUntil(10000, () -> gm.getSelection() != null && gm.getSelection().getDataLength() > 20));
        assertTrue(legend.getText().toString(), legend.getText().toString().matches(".*MA5[0-9.]+\\W*MA10[0-9.]+\\W*MA20[0-9.]+.*"));
    }

    /** A unit's long-press menu switches its indicator: the legend names the new lines, and KDJ's axis runs within 0-100. */
    @Test
    public void unitMenuSwitchesIndicatorAndLegend() {
        AndroidCurveCtrl ctrl = open(2218);
        final AndroidCurveUnit u2 = unit(ctrl, 2);
        final CurveGraphModel gm = u2.getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        assertTrue(u2.performLongClick());
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        final android.widget.ListView items = menu.getListView();
        assertTrue(idleUntil(10000, () -> items.getChildCount() == 5));
        assertEquals("KDJ", ((android.widget.TextView) find(items.getChildAt(1), android.widget.TextView.class, 0)).getText().toString());
        items.performItemClick(items.getChildAt(1), 1, items.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        AndroidColorText legend = find(u2, AndroidColorText.class, 0);
        assertTrue(legend.getText().toString(), legend.getText().toString().matches("K[0-9.]+\\u00a0+D[0-9.]+\\u00a0+J[0-9.]+"));
        CurveScaleModel axis = find(u2, AndroidCurveScale.class, 0).getEqModel();
        for (int i = 0; i < axis.getValueTable(); i++) {
            double v = Double.parseDouble(axis.getLabel(i));
            assertTrue(axis.getLabel(i), v >= 0 && v <= 100);
        }
    }

    /** Long-presses the unit and picks the item of its menu that reads label. */
    static void pickMenu(AndroidCurveUnit u, String label) {
        assertTrue(u.performLongClick());
        final android.widget.ListView items = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertTrue(idleUntil(10000, () -> items.getChildCount() == items.getAdapter().getCount()));
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((android.widget.TextView) find(items.getChildAt(i), android.widget.TextView.class, 0)).getText().toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(label);
    }

    /** The K-line unit's menu adjusts the prices by the stand-in's ex-rights days: 前复权 lowers the bars before them, 不复权 restores them. */
    @Test
    public void unitMenuAdjustsPricesByExRights() {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveUnit u0 = unit(ctrl, 0);
        final CurveGraphModel gm = u0.getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        double[] plain = gm.getSelection().getTechData(11).getValues().clone();
        int last = plain.length - 1;
        pickMenu(u0, "前复权");
        save(main.getWindow().getDecorView(), "charts_exrights.png");
        double[] forward = gm.getSelection().getTechData(11).getValues().clone();
        assertEquals(plain[last], forward[last], 1e-9);
        assertTrue(forward[0] + " < " + plain[0], forward[0] < plain[0] - 0.1);
        pickMenu(u0, "不复权");
        assertArrayEquals(plain, gm.getSelection().getTechData(11).getValues(), 0.006);
    }

    /** At the lowest zoom the K-line's bars from the stand-in still reach across the whole unit. */
    @Test
    public void lowestZoomBarsFillTheUnit() {
        AndroidCurveCtrl ctrl = open(2218);
        final AndroidCurveGraph g = unit(ctrl, 0).getCurveGraph();
        assertTrue(idleUntil(10000, () -> g.getEqModel().getSecondIndex() > 0));
        View zoomDown = unit(ctrl, 0).getCurveBuoy().findViewWithTag("zoom_down");
        for (int i = 0; i < EquityCurveCalculator.evenPeriods.length && ctrl.getEqModel().getMode() > 0; i++) {
            zoomDown.performClick();
        }
        assertEquals(0, ctrl.getEqModel().getMode());
        shadowOf(Looper.getMainLooper()).idle();
        save(main.getWindow().getDecorView(), "charts_lowest_zoom.png");
        EquityCurveCalculator vo = g.getEqModel().getSelection();
        int right = vo.getColors(0)[vo.getDataLength() - 1] + EquityCurveCalculator.evenPeriods[0];
        assertTrue(right + " of " + unit(ctrl, 0).getScrollView().getWidth(), right >= unit(ctrl, 0).getScrollView().getWidth());
    }

    /** The buoy's 右移 and 左移 move every unit's visible bars, as a drag does, and enable each other. */
    @Test
    public void buoyButtonsMoveBars() {
        AndroidCurveCtrl ctrl = kline(200);
        AndroidCurveGraph g = unit(ctrl, 0).getCurveGraph();
        View left = unit(ctrl, 0).getCurveBuoy().findViewWithTag("left_move");
        View right = unit(ctrl, 0).getCurveBuoy().findViewWithTag("right_move");
        // wherever the bars came in, drag to the oldest ones first
        AndroidHorizontalScrollView sv = unit(ctrl, 0).getScrollView();
        touch(sv, MotionEvent.ACTION_DOWN, 100, -1);
        for (int x = 140; x <= 1200; x += 40) {
            touch(sv, MotionEvent.ACTION_MOVE, x, -1);
        }
        touch(sv, MotionEvent.ACTION_UP, 1200, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int start = g.getKlineStart();
        right.performClick();
        assertTrue(g.getKlineStart() > start);
        assertEquals(g.getKlineStart(), unit(ctrl, 2).getCurveGraph().getKlineStart());
        assertTrue(left.isEnabled());
        left.performClick();
        assertEquals(start, g.getKlineStart());
    }

    /** The crosshair's level line sits at the price the cursor reports, wherever the finger is. */
    @Test
    public void crosshairLineSitsAtReportedPrice() {
        AndroidCurveCtrl ctrl = kline(60);
        AndroidCurveUnit u0 = unit(ctrl, 0);
        AndroidCurveGraph g = u0.getCurveGraph();
        touch(g, MotionEvent.ACTION_DOWN, 300, -1);
        touch(g, MotionEvent.ACTION_UP, 300, -1);
        int bar = 300 / EquityCurveCalculator.evenPeriods[ctrl.getEqModel().getMode()];
        Range range = g.getEqModel().getSelection().getRange(u0.getEqModel().getEntries().getCell(0).getHeight());
        double top = Math.max(range.getMin(), range.getMax()), bottom = Math.min(range.getMin(), range.getMax());
        double expected = g.getPaddingTop() + (top - close(bar)) * (g.getHeight() - g.getPaddingTop() - g.getPaddingBottom()) / (top - bottom);
        AndroidCursorCtrl cursor = find(u0, AndroidCursorCtrl.class, 0);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(cursor.getWidth(), cursor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cursor.draw(new android.graphics.Canvas(b));
        int line = -1;
        for (int y = 0; y < b.getHeight() && line < 0; y++) {
            if ((b.getPixel(10, y) >>> 24) > 0) line = y;
        }
        assertEquals(expected, line, 2);
        assertTrue(Math.abs(line - 200) > 5);
    }

    /** Without a cursor a unit's floater stays hidden, and its legend starts clear of the scale's labels. */
    @Test
    public void legendClearOfFloaterAndScale() {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveUnit u1 = unit(ctrl, 1);
        final CurveGraphModel gm = u1.getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        assertNotEquals(View.VISIBLE, find(u1, AndroidCurveFloater.class, 0).getVisibility());
        assertTrue(find(u1, AndroidColorText.class, 0).getLeft() >= find(u1, AndroidCurveScale.class, 0).getRight());
    }

    /** A unit's title line (time, legend, 指标 button) lies above its scale's labels and the drawing, which start together; labels and button lie over the bars. */
    @Test
    public void titleLineClearOfScaleLabels() {
        AndroidCurveCtrl ctrl = kline(60);
        save(main.getWindow().getDecorView(), "charts_title_line.png");
        for (int i = 0; i < 3; i++) {
            AndroidCurveUnit u = unit(ctrl, i);
            View scale = u.findViewWithTag(i == 0 ? null : "sub_scale"), title = u.findViewWithTag(i == 0 ? "stock_time" : "curve_symbol");
            scale = scale != null ? scale : find(u, AndroidCurveScale.class, 0);
            assertTrue("unit " + i, scale.getTop() + scale.getPaddingTop() >= Math.max(title.getBottom(), find(u, AndroidColorText.class, 0).getBottom()));
            assertEquals(scale.getPaddingTop(), u.getCurveGraph().getPaddingTop());
            // the labels and the button draw (and take taps) above the bars
            int graphAt = u.indexOfChild((View) u.getCurveGraph().getParent());
            assertTrue("unit " + i, u.indexOfChild(scale) > graphAt && (i == 0 || u.indexOfChild(title) > graphAt));
        }
    }

    @Test
    public void indicatorRules() {
        open(2218);
        LocalStore store = ServiceLocator.getNetworkService().getNavigator();
        String cell = store.getString2("101"), list = store.getString2("102");
        String[] defs = {"1,2#7,8,9,11#0#K#0#2#0#1#7,8,9,11#7,8,9,11#8200#3", "1#11#0#MA#1#2#0#1#1#9001#8202##5",
            "1#11#0#BOLL#1#2#0#1#1#9002,9003,9004#8209##5,2", "1#11#0#BIAS#1#2#0#1#1#9005#8210##5",
            "1#8,9,11#0#DMI#1#2#0#1#1#9006,9007,9008#8211##2,2", "1#11#0#EXPMA#1#2#0#1#1#9009#8212##3"};
        StringBuilder text = new StringBuilder();
        for (String d : defs) {
            text.append(text.length() == 0 ? "" : store.getString2("100")).append(d.replace("#", cell).replace(",", list));
        }
        EQCellNode node = new EQCellNode(0);
        node.setText(text.toString());
        double[][] cols = new double[5][10];
        for (int i = 0; i < 10; i++) {
            cols[0][i] = cols[3][i] = i + 1;
            cols[1][i] = i + 2;
            cols[2][i] = i;
        }
        EquityCurveCalculator vo = new EquityCurveCalculator(7101);
        DataBlock2 ds = new EqMobileDbReader(new LittleEndianInputStream(new ByteArrayInputStream(
                curve(10, new int[] {7, 8, 9, 11, 1}, cols))), new MiniDataHead()).read();
        assertTrue(vo.calculate((DoubleSeriesStore) ds, node));
        assertEquals(2.147483647E9, vo.getTechData(9001).getValues()[3], 0);
        assertEquals(8, vo.getTechData(9001).getValues()[9], 1e-9);
        assertEquals(3, vo.getTechData(9002).getValues()[4], 1e-9);
        assertEquals(3 + 2 * Math.sqrt(2.5), vo.getTechData(9003).getValues()[4], 1e-9);
        assertEquals(3 - 2 * Math.sqrt(2.5), vo.getTechData(9004).getValues()[4], 1e-9);
        assertEquals(10000.0 * 2 / 3, vo.getTechData(9005).getValues()[4], 1e-6);
        assertEquals(5000, vo.getTechData(9006).getValues()[2], 1e-9);
        assertEquals(0, vo.getTechData(9007).getValues()[2], 1e-9);
        assertEquals(10000, vo.getTechData(9008).getValues()[3], 1e-9);
        assertEquals(1.5, vo.getTechData(9009).getValues()[1], 1e-9);
        // a stock that has not traded yet: bars of 0 from the first one on
        EquityCurveCalculator idle = new EquityCurveCalculator(7101);
        idle.calculate((DoubleSeriesStore) new EqMobileDbReader(new LittleEndianInputStream(new ByteArrayInputStream(
                curve(10, new int[] {7, 8, 9, 11, 1}, new double[5][10]))), new MiniDataHead()).read(), node);
        assertEquals(0, idle.getTechData(11).getValues()[0], 0);
    }

    /** Touches the view at its visible centre through its window (the activity's or a dialog's) and lifts the finger after ms. */
    static void press(View v, long ms) {
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        pressAt(v.getRootView(), r.exactCenterX(), r.exactCenterY(), ms);
    }

    static void pressAt(View window, float x, float y, long ms) {
        long down = time += 16;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        window.dispatchTouchEvent(MotionEvent.obtain(down, time += ms, MotionEvent.ACTION_UP, x, y, 0));
        // a list clicks its item once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The mean of the n closes of the unit's bars that end at the last. */
    static double lastMean(CurveGraphModel gm, int n) {
        double[] c = gm.getSelection().getTechData(11).getValues();
        double sum = 0;
        for (int i = c.length - n; i < c.length; i++) sum += c[i];
        return sum / n;
    }

    /** Taps on the lower unit step on to BOLL and WR, whose lines all show numbers from the stand-in's bars. */
    @Test
    public void bollAndWrShowTheirLines() {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveUnit u2 = unit(ctrl, 2);
        final CurveGraphModel gm = u2.getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        AndroidColorText legend = find(u2, AndroidColorText.class, 0);
        for (int i = 0; i < 5 && !legend.getText().toString().startsWith("MID"); i++) {
            press(u2.getCurveGraph(), 50);
        }
        save(main.getWindow().getDecorView(), "charts_boll.png");
        String boll = legend.getText().toString();
        assertTrue(boll, boll.matches("MID[0-9.]+\\u00a0+UPPER[0-9.]+\\u00a0+LOWER[0-9.]+"));
        assertTrue(boll, boll.startsWith(String.format("MID%.2f", lastMean(unit(ctrl, 0).getCurveGraph().getEqModel(), 20))));
        press(u2.getCurveGraph(), 50);
        String wr = legend.getText().toString();
        assertTrue(wr, wr.matches("WR10[0-9.]+\\u00a0+WR6[0-9.]+"));
    }

    /** 60分 shows the stand-in's four 60-minute bars, stamped today at their close, too few for an MA, clear of the scale's labels; 日线 then opens at the newest bars. */
    @Test
    public void sixtyMinuteBarsShowTheirTimes() {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveUnit u0 = unit(ctrl, 0);
        final CurveGraphModel gm = u0.getCurveGraph().getEqModel();
        final android.widget.TextView period = (android.widget.TextView) u0.findViewWithTag("stock_period");
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        press(find(ctrl.findViewById(R.id.curve_button_bar), AndroidButton.class, 4), 50);
        assertTrue(idleUntil(10000, () -> period.getText().toString().equals(main.getString(R.string.frame_subtitle_stock_period_60min))
                && gm.getSelection().getTechData(11).getValues().length == 4));
        shadowOf(Looper.getMainLooper()).idle();
        save(main.getWindow().getDecorView(), "charts_60min.png");
        String today = new java.text.SimpleDateFormat("MMdd").format(new java.util.Date());
        assertEquals(today + "1500", ((android.widget.TextView) u0.findViewWithTag("stock_time")).getText().toString());
        String legend = find(u0, AndroidColorText.class, 0).getText().toString();
        assertFalse("the daily MAs stay: " + legend, legend.contains("MA"));
        android.graphics.Rect bars = new android.graphics.Rect(), labels = new android.graphics.Rect();
        assertTrue(u0.getCurveGraph().getGlobalVisibleRect(bars) && find(u0, AndroidCurveScale.class, 0).getGlobalVisibleRect(labels));
        assertTrue(bars + " under " + labels, bars.left >= labels.right);
        // back on 日线 the view opens at the newest bars
        final AndroidHorizontalScrollView sv = u0.getScrollView();
        press(find(ctrl.findViewById(R.id.curve_button_bar), AndroidButton.class, 0), 50);
        assertTrue(idleUntil(10000, () -> gm.getSelection().getTechData(11).getValues().length > 4 && u0.getCurveGraph().getWidth() > sv.getWidth()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(u0.getCurveGraph().getWidth() - sv.getWidth(), sv.getScrollX());
    }

    /** Long-presses the unit's title line where nothing covers it (between its legend and its 指标 button, or at its name), and taps the item that reads label in the menu that pops up at the finger. */
    static void longPressPick(AndroidCurveUnit u, String label) {
        View name = u.findViewWithTag("stock_name"), legend = find(u, AndroidColorText.class, 0), button = u.findViewWithTag("curve_symbol");
        if (name != null) {
            press(name, 1000);
        } else {
            android.graphics.Rect l = new android.graphics.Rect(), b = new android.graphics.Rect();
            assertTrue(legend.getGlobalVisibleRect(l) && button.getGlobalVisibleRect(b) && l.right < b.left);
            pressAt(u.getRootView(), (l.right + b.left) / 2f, l.exactCenterY(), 1000);
        }
        android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        final android.widget.ListView items = find(popup.getContentView(), android.widget.ListView.class, 0);
        assertTrue(idleUntil(10000, () -> items.getChildCount() > 0 && items.getChildCount() == items.getAdapter().getCount()));
        for (int i = 0; i < items.getChildCount(); i++) {
            if (shows(items.getChildAt(i), label)) {
                press(items.getChildAt(i), 50);
                return;
            }
        }
        fail(label);
    }

    /** A long press on a unit's title line opens its menu: 周线 there brings the weekly bars, KDJ the lower unit's lines. */
    @Test
    public void longPressOpensUnitMenus() {
        AndroidCurveCtrl ctrl = open(2218);
        AndroidCurveUnit u0 = unit(ctrl, 0), u2 = unit(ctrl, 2);
        final CurveGraphModel gm = u0.getCurveGraph().getEqModel();
        final android.widget.TextView period = (android.widget.TextView) u0.findViewWithTag("stock_period");
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() > 0));
        final double[] daily = gm.getSelection().getTechData(11).getValues().clone();
        longPressPick(u0, "周线");
        assertTrue(idleUntil(10000, () -> period.getText().toString().equals(main.getString(R.string.frame_subtitle_stock_period_week))
                && !java.util.Arrays.equals(daily, gm.getSelection().getTechData(11).getValues())));
        double[] weekly = gm.getSelection().getTechData(11).getValues();
        assertEquals(daily[daily.length - 1], weekly[weekly.length - 1], 0.006);
        AndroidColorText legend = find(u2, AndroidColorText.class, 0);
        longPressPick(u2, "KDJ");
        assertTrue(legend.getText().toString(), legend.getText().toString().matches("K[0-9.]+\\u00a0+D[0-9.]+\\u00a0+J[0-9.]+"));
    }

    /** The time-share's title shows its last minute and its time axis ends at 15:00; the K-line's volume and MACD units show no percentage scale. */
    @Test
    public void timeShareTitleTimeAxisEndAndSubScales() {
        AndroidCurveCtrl ctrl = open(2214);
        final CurveGraphModel gm = unit(ctrl, 0).getCurveGraph().getEqModel();
        assertTrue(idleUntil(10000, () -> gm.getSecondIndex() == 241));
        save(main.getWindow().getDecorView(), "charts_fenshi_time.png");
        assertEquals("15:00", ((android.widget.TextView) unit(ctrl, 0).findViewWithTag("stock_time")).getText().toString());
        assertEquals("15:00", ((AndroidCurveScale) unit(ctrl, 1).findViewWithTag("time_scale")).getEqModel().getLabel(0));
        swipe(true, 2218);
        final View shown = ((BaseContainer) MarketTest.currentFrame().createView()).getLayoutView();
        assertTrue(idleUntil(10000, () -> find(shown, AndroidCurveCtrl.class, 0) != null && find(shown, AndroidCurveCtrl.class, 0).isShown()));
        for (int i = 1; i < 3; i++) {
            for (int k = 0; find(unit(find(shown, AndroidCurveCtrl.class, 0), i), AndroidCurveScale.class, k) != null; k++) {
                CurveScaleModel scale = find(unit(find(shown, AndroidCurveCtrl.class, 0), i), AndroidCurveScale.class, k).getEqModel();
                for (int j = 0; scale != null && j < scale.getValueTable(); j++) {
                    assertFalse(scale.getLabel(j), scale.getLabel(j).endsWith("%"));
                }
            }
        }
    }

}
