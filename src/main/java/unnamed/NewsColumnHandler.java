/*
 * Applies loaded column data on the thread that owns this Handler's Looper. A what of 1 stores
 * msg.obj as the column's model and then refreshes the column from that stored model; other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidNewsColumn;

public class NewsColumnHandler extends Handler {

    final AndroidNewsColumn column;

    public NewsColumnHandler(AndroidNewsColumn androidnewscolumn) {
        super();
        column = androidnewscolumn;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 1: // '\001'
	            AndroidNewsColumn.setModel(column, (ListLoaderModel)msg.obj);
	            column.updateModel(AndroidNewsColumn.getModel(column));
	            break;
	        default:
	            break;
        }
    }
}
