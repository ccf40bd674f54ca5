/*
 * Sets the container's seek bar progress on the Handler's thread when a message with what 1
 * arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidSeekBarContainer;

public final class SeekBarHandler extends Handler {

    final AndroidSeekBarContainer container;

    public SeekBarHandler(AndroidSeekBarContainer androidseekbarcontainer) {
        super();
        container = androidseekbarcontainer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1: // '\001'
            // msg.obj must be a non-null Integer; null or any other type throws when cast or
            // unboxed.
            AndroidSeekBarContainer.getSeekBar(container).setProgress(((Integer)msg.obj).intValue());
            break;
        default:
            break;
        }
    }
}
