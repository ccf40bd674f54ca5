/*
 * Runnable that removes the group's footer view, so the removal can be posted to a queue and run
 * later.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidNewsGroup;

public final class NewsGroupFooterRemover
    implements Runnable {

    final AndroidNewsGroup group;

    public NewsGroupFooterRemover(AndroidNewsGroup androidnewsgroup) {
        group = androidnewsgroup;
    }

    @Override
    public void run() {
        group.removeFooterView(AndroidNewsGroup.getFooterView(group));
    }
}
