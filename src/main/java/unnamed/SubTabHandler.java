/*
 * Applies messages for a sub-tab activity on the handler's thread: what 1 shows a ViewGroup as
 * content, what 6 shows a Dialog, and any other code is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evtanix.plat.android.app.BaseSubTabActivity;

public class SubTabHandler extends Handler {
    final BaseSubTabActivity activity;

    public SubTabHandler(BaseSubTabActivity hexin) {
        super();
        this.activity = hexin;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 6:
                ((Dialog) paramMessage.obj).show();
                break;
            case 1:
                ViewGroup localViewGroup = (ViewGroup) paramMessage.obj;
                activity.showContent(localViewGroup);
                // Focus is requested only after the view has been passed to showContent.
                localViewGroup.requestFocus();
                break;
        }
    }
}
