/*
 * Applies news data on the thread that owns this Handler. Message 1 logs under the news view's tag
 * prefix and stores msg.obj as a NewsColumnHolder in the model. It then flags the model as changed
 * and passes it to updateModel; any other code is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidNews;

public class NewsUpdateHandler extends Handler {

    final AndroidNews news;

    public NewsUpdateHandler(AndroidNews androidnews) {
        super();
        news = androidnews;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1: // '\001' 
	            LogUtil.log(AndroidNews.getTagPrefix(news), "UpdateHandler HANDLER_UPDATE");
	            NewsColumnHolder columnHolder = (NewsColumnHolder)msg.obj;
	            AndroidNews.getModel(news).setListModel(columnHolder);
	            AndroidNews.getModel(news).setChanged(true);
	            news.updateModel(AndroidNews.getModel(news));
	            break;
	        default:
	            break;
        }
    }
}
