/*
 * Long-press listener that records the pressed list position on the table through
 * setContextMenuPosition.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.plat.android.ui.component.AndroidSimpleTable;

public final class SimpleTableLongClickListener
    implements AdapterView.OnItemLongClickListener {

    final AndroidSimpleTable table;

    public SimpleTableLongClickListener(AndroidSimpleTable androidsimpletable) {
        super();
        this.table = androidsimpletable;
    }

    @Override
    public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        AndroidSimpleTable localAndroidSimpleTable = this.table;
        AndroidSimpleTable.setContextMenuPosition(localAndroidSimpleTable, paramInt);
        // Returning false leaves the long press unconsumed, so the list goes on with its own
        // long-press handling, such as opening a context menu.
        return false;
    }
}
