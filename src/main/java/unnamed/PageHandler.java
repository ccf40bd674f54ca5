/*
 * Runs a DataPage's work on this handler's looper thread. what 1 applies a DataBlock2 through
 * applyToAll, what 2 passes the text of obj to onTitleChanged, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 页面消息处理
 */
class PageHandler extends Handler {
    final DataPage page;

    PageHandler(DataPage dataPage) {
        // The no-argument Handler constructor uses the creating thread's looper, which that thread
        // must have.
        super();
        this.page = dataPage;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1:
                DataBlock2 dataModel = (DataBlock2) msg.obj;
                page.applyToAll(dataModel);
                break;

            case 2:
                page.onTitleChanged(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
