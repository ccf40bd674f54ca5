/*
 * Handles code 19 on the Handler's thread by hiding the View carried in msg.obj; all other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.plat.android.ui.component.AndroidSelfcodeTable;

public class SelfcodeTableHandler extends Handler {

    final AndroidSelfcodeTable table;

    public SelfcodeTableHandler(AndroidSelfcodeTable androidselfcodetable) {
        super();
        table = androidselfcodetable;
    }

    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
        case 19:
        	 ((View)msg.obj).setVisibility(View.GONE);
	        break;
        default:
            break;
    	}
    }
}
