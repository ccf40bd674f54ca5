package unnamed;

import android.view.View;
import android.view.ViewGroup;
import com.evtanix.plat.android.EQHexin;
import org.junit.Test;

public class NewsProbeTest extends AppTestBase {
    static void dump(View v, String ind, StringBuilder sb) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(" id=").append(v.getId()).append(" tag=").append(v.getTag())
          .append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof android.widget.TextView) sb.append(" text=").append(((android.widget.TextView) v).getText());
        sb.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }
    @Test
    public void probe() {
        EQHexin main = startApp();
        final com.evtanix.plat.android.ui.component.AndroidSimpleTable table = MarketTest.find(main.getWindow().getDecorView(), com.evtanix.plat.android.ui.component.AndroidSimpleTable.class);
        idleUntil(15000, () -> table.getCount() > 0 && table.getChildCount() > 0);
        table.performItemClick(table.getChildAt(0), 0, 0);
        System.out.println("XX2214=" + idleUntil(15000, () -> MarketTest.currentFrame().getId() == 2214));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ((PageNavi) MarketTest.currentFrame().getChildById(1406)).changePage(1410);
        idleUntil(6000, () -> false);
        StringBuilder sb = new StringBuilder();
        dump(main.getWindow().getDecorView(), "", sb);
        System.out.println("DUMP\n" + sb);
    }
}
