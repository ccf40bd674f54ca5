/*
 * Receives list data on the Handler's thread. For a what of 1, msg.obj is taken as a
 * NewsColumnHolder and placed in the list's model. The model is then marked changed and the list
 * is refreshed from it; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidNewsList;

public class NewsListHandler extends Handler {

    final AndroidNewsList list;

    public NewsListHandler(AndroidNewsList androidnewslist) {
        super();
        list = androidnewslist;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1: // '\001' 
	            LogUtil.log(AndroidNewsList.getListName(list), "UpdateHandler HANDLER_UPDATE");
	            NewsColumnHolder columnHolder = (NewsColumnHolder)msg.obj;
	            AndroidNewsList.getModel(list).setListModel(columnHolder);
	            AndroidNewsList.getModel(list).setChanged(true);
	            list.updateModel(AndroidNewsList.getModel(list));
	            break;
	        default:
	            break;
        }
    }
}
