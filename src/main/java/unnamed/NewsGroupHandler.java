/*
 * Dispatches news-group updates onto the Handler's thread by message code. Code 1 installs msg.obj
 * as the group's model and refreshes the group from it. Code 2 empties the adapter, code 3 only
 * redraws it, and other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidNewsGroup;

public class NewsGroupHandler extends Handler {

    final AndroidNewsGroup group;

    public NewsGroupHandler(AndroidNewsGroup androidnewsgroup) {
        super();
        group = androidnewsgroup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 2: // '\002'
            // The adapter is cleared first and then notified, so the list redraws with no rows.
            AndroidNewsGroup.getNewsAdapter(group).clearItems();
            AndroidNewsGroup.getNewsAdapter(group).notifyDataSetChanged();
            break;

        case 3: // '\003'
            AndroidNewsGroup.getNewsAdapter(group).notifyDataSetChanged();
            break;

        case 1: // '\001'
            AndroidNewsGroup.setModel(group, (NewsPageModel)msg.obj);
            group.updateModel(AndroidNewsGroup.getModel(group));
            break;

        default:
            break;
        }
    }
}
