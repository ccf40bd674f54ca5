/*
 * Menu item click listener that hands each clicked item to the table's handleMenuItem.
 */
package unnamed;

import android.view.MenuItem;

import com.evtanix.plat.android.ui.component.AndroidSimpleTable;

public final class SimpleTableMenuClickListener
    implements MenuItem.OnMenuItemClickListener {

    final AndroidSimpleTable table;

    public SimpleTableMenuClickListener(final AndroidSimpleTable table) {
        super();
        this.table = table;
    }

    @Override
    public boolean onMenuItemClick(final android.view.MenuItem paramMenuItem)
    {
      AndroidSimpleTable localAndroidSimpleTable = this.table;
      AndroidSimpleTable.handleMenuItem(localAndroidSimpleTable, paramMenuItem);
      // Returning true marks the click as consumed, so the platform does not pass it on to other
      // menu handlers.
      return true;
    }
}
