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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ServiceLocator.getNetworkService().postMessage(new ToggleablePacket(1, 2014));
        idleUntil(5000, () -> false);
        StringBuilder sb = new StringBuilder();
        dump(main.getWindow().getDecorView(), "", sb);
        System.out.println("DUMP\n" + sb);
    }
}
