package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidConfigPage;
import com.evtanix.plat.android.ui.component.AndroidAddSales;
import com.evtanix.plat.android.ui.component.AndroidElectricSetting;
import com.evtanix.plat.android.ui.component.AndroidRateConfig;
import com.evtanix.plat.android.ui.component.AndroidRevisePassword;
import com.evtanix.plat.android.ui.component.AndroidSalesSetting;
import com.evtanix.plat.android.ui.component.AndroidSalesSettingList;
import com.evtanix.plat.android.ui.component.AndroidBrightnessBar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings frames (2680, 2236) and the about dialog (2010), as a user opens them. */
public class SettingsTest extends AppTestBase {

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View row, int index) {
        final java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(row, texts);
        return texts.get(index).getText().toString();
    }

    private static void collect(View v, java.util.List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the settings frame by its main-menu item. */
    static void openSettings(EQHexin main) {
        tapText(main, "设置");
        idleUntil(10000, () -> EQHexin.frameManager.getTopController().getId() == 2680);
    }

    static void shadowIdle() {
        idleUntil(200, () -> false);
    }

    static void click(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        shadowIdle();
    }

    @Test
    public void settingsListOpensPowerPageWhichStoresItsSetting() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        AndroidConfigPage list = find(root, AndroidConfigPage.class);
        assertEquals(6, list.getCount());
        assertEquals("屏幕亮度", text(list.getChildAt(0), 0));

        click(list, 1);
        assertEquals(2236, EQHexin.frameManager.getTopController().getId());
        AndroidElectricSetting power = find(root, AndroidElectricSetting.class);
        assertEquals(2, power.getChildCount());
        assertEquals("自动调节", text(power.getChildAt(0), 0));
        assertEquals("手动调节", text(power.getChildAt(1), 0));
        android.widget.CheckedTextView box = power.getChildAt(0).findViewById(R.id.electric_check);
        assertTrue("自动调节 shows its stored state, on at first", box.isShown() && box.isChecked());

        click(power, 0);
        assertFalse(main.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE)
                .getBoolean("isautomatic", true));

        click(power, 1);
        assertEquals(2684, EQHexin.frameManager.getTopController().getId());
        assertNotNull(find(root, AndroidBrightnessBar.class));
        back(main);
        AndroidElectricSetting again = find(root, AndroidElectricSetting.class);
        box = again.getChildAt(0).findViewById(R.id.electric_check);
        assertTrue("the stored choice shows on the next visit", box.isShown() && !box.isChecked());
        save(root, "power.png");
    }

    static void back(EQHexin main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowIdle();
    }

    /** Opens the brightness page from the settings list's first row; its bar once laid out. */
    private static AndroidBrightnessBar openBrightness(EQHexin main) {
        assertTrue(idleUntil(10000, () -> find(main.getWindow().getDecorView(), AndroidConfigPage.class) != null));
        click(find(main.getWindow().getDecorView(), AndroidConfigPage.class), 0);
        assertEquals(2684, EQHexin.frameManager.getTopController().getId());
        AndroidBrightnessBar bar = find(main.getWindow().getDecorView(), AndroidBrightnessBar.class);
        assertTrue(idleUntil(5000, () -> bar.isShown() && bar.getWidth() > 0));
        return bar;
    }

    private static void showsAndApplies(EQHexin main, int progress) {
        assertEquals(progress, openBrightness(main).getProgress());
        assertEquals((progress + 50) / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void brightnessSetOnItsPageShowsAndAppliesOnTheNextVisitAndAfterARestart() {
        EQHexin main = startApp();
        // the market's first answer, which would jump back over a frame opened before it
        assertTrue(idleUntil(15000, () -> shows(main.getWindow().getDecorView(), "示例科技")));
        openSettings(main);
        AndroidBrightnessBar bar = openBrightness(main);
        tap(bar);
        final int progress = bar.getProgress();
        assertTrue("the tap moved the bar: " + progress, progress > 50 && progress < 150);
        back(main);
        showsAndApplies(main, progress);
        EQHexin restarted = startApp();
        assertTrue(idleUntil(15000, () -> shows(restarted.getWindow().getDecorView(), "示例科技")));
        openSettings(restarted);
        showsAndApplies(restarted, progress);
        save(restarted.getWindow().getDecorView(), "brightness.png");
    }

    /** Waits for a notice dialog whose text contains part, and closes it. */
    private static boolean notice(String part) {
        boolean shown = idleUntil(10000, () -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(Shadows.shadowOf(d).getMessage()).contains(part);
        });
        if (shown) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        return shown;
    }

    @Test
    public void settingsRowOpensChangePasswordWhichTheServerChecks() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        click(find(root, AndroidConfigPage.class), 2);
        assertEquals(2613, EQHexin.frameManager.getTopController().getId());
        AndroidRevisePassword form = find(root, AndroidRevisePassword.class);
        View submit = form.findViewWithTag("ctrl_3");
        submit.performClick();
        assertTrue("empty old password gives the notice", notice("请输入原密码"));

        ((TextView) form.findViewWithTag("ctrl_0")).setText("000000");
        ((TextView) form.findViewWithTag("ctrl_1")).setText("123456");
        ((TextView) form.findViewWithTag("ctrl_2")).setText("123456");
        submit.performClick();
        assertTrue("the server rejects a wrong old password", notice("原密码错误"));
        ((TextView) form.findViewWithTag("ctrl_0")).setText("123456");
        submit.performClick();
        assertTrue("the server takes the right one", notice("密码修改成功"));

        form.findViewWithTag("ctrl_4").performClick();
        assertTrue("cancel leaves the password page", idleUntil(10000, () -> EQHexin.frameManager.getTopController().getId() == 2680));
    }

    @Test
    public void settingsRowOpensRatesWithNamesAndValues() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        click(find(root, AndroidConfigPage.class), 4);
        assertEquals(2686, EQHexin.frameManager.getTopController().getId());
        AndroidRateConfig rates = find(root, AndroidRateConfig.class);
        assertTrue(idleUntil(10000, () -> rates.getChildCount() == 3));
        assertEquals("佣金", text(rates.getChildAt(0), 0));
        assertEquals("0.003", text(rates.getChildAt(0), 1));
    }

    @Test
    public void branchSettingsListAddAndDeleteBranches() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        click(find(root, AndroidConfigPage.class), 3);
        assertEquals(2685, EQHexin.frameManager.getTopController().getId());
        ListView mine = find(root, AndroidSalesSettingList.class);
        ListView all = AndroidAddSales.getSalesList(find(root, AndroidAddSales.class));
        assertTrue("the account's branch and the ones to add are listed", idleUntil(10000, () ->
                mine.getChildCount() == 1 && all.getChildCount() == 5));

        find(root, AndroidSalesSetting.class).findViewWithTag("ctrl_1").performClick();
        assertTrue("deleting nothing gives the notice", idleUntil(10000, () ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有可删除的营业部")));
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        find(root, AndroidSalesSetting.class).findViewWithTag("ctrl_1").performClick();
        assertTrue("a branch checked and unchecked again gives the other notice", idleUntil(10000, () ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请先勾选要删除的营业部")));

        click(all, 2);
        assertTrue("the added branch is listed", idleUntil(10000, () -> mine.getChildCount() == 2
                && "示例证券滨江大道营业部".equals(text(mine.getChildAt(1), 1))));
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        find(root, AndroidSalesSetting.class).findViewWithTag("ctrl_1").performClick();
        assertTrue("the checked branch is deleted", idleUntil(10000, () -> mine.getChildCount() == 1
                && "示例证券滨江大道营业部".equals(text(mine.getChildAt(0), 1))));
    }

    @Test
    public void branchSearchFindsABranchByItsNamesFirstCharacters() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        click(find(root, AndroidConfigPage.class), 3);
        AndroidAddSales add = find(root, AndroidAddSales.class);
        ListView all = AndroidAddSales.getSalesList(add);
        assertTrue(idleUntil(10000, () -> all.getChildCount() == 5));
        find(add, android.widget.EditText.class).setText("示例证券滨");
        assertTrue("only the branch of that name is listed", idleUntil(10000, () -> all.getChildCount() == 1
                && "示例证券滨江大道营业部".equals(text(all.getChildAt(0), 0))));
        save(root, "branch_search.png");
    }

    @Test
    public void statementRowShowsTheStatementAndItsBackReturns() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        openSettings(main);
        click(find(root, AndroidConfigPage.class), 5);
        assertEquals(2687, EQHexin.frameManager.getTopController().getId());
        android.webkit.WebView web = find(root, android.webkit.WebView.class);
        assertEquals("http://127.0.0.1:18080/statement?platform=gpad", Shadows.shadowOf(web).getLastLoadedUrl());
        save(root, "statement.png");
        root.findViewWithTag("ctrl_1").performClick();
        shadowIdle();
        assertEquals(2680, EQHexin.frameManager.getTopController().getId());
    }

    /** The about buttons on the market frame and in its drawer open the about text, which back closes. */
    @Test
    public void aboutButtonsOnTheMarketOpenTheAboutTextAndBackCloses() {
        EQHexin main = startApp();
        View root = main.getWindow().getDecorView();
        for (int button : new int[] {R.id.btn_about_framehangqing, R.id.btn_about_slidingdrawer}) {
            assertTrue(root.findViewById(button).isShown());
            root.findViewById(button).performClick();
            assertTrue("button " + button, idleUntil(10000, () -> EQHexin.frameManager.getTopController().getId() == 2010));
            BaseFrame top = EQHexin.frameManager.getTopController();
            View about = ((PopupDialog) top).getPopupView().getContentView();
            assertTrue(shows(about, "行情交易（平板版）"));
            save(about, "about.png");
            // back shows the market, which asks for its data again: its late answer would jump back over a dialog opened before it
            final com.evtanix.plat.android.ui.component.AndroidSimpleTable table = MarketTest.find(root, com.evtanix.plat.android.ui.component.AndroidSimpleTable.class);
            final Object before = table.getAdapter().getItem(1);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(idleUntil(10000, () -> EQHexin.frameManager.getTopController().getId() == 2238 && table.getAdapter().getItem(1) != before));
        }
    }
}
