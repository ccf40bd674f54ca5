/*
 * Feeds a simple table whose row count and starting offset come from the table's model. getCount
 * uses the model's max value when it is positive. Both getItem and getView shift positions down by
 * the model's min value when it is positive, then index into the items set by setItems. getView
 * picks a row layout by the model's type and reuses or inflates that row. Where the layout has a
 * background view it routes that view's clicks to the table, and it binds the shifted item or, for
 * positions with no item, a model supplied by the table.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidResultTableItem;
import com.evtanix.plat.android.ui.component.AndroidSelectStockResultTableItem;
import com.evtanix.plat.android.ui.component.AndroidSimpleTable;
import com.evtanix.plat.android.ui.component.AndroidSimpleTableItem;
import com.evtanix.plat.android.ui.component.AndroidStockBoardTableItem;

import java.util.ArrayList;

public class SimpleTableAdapter extends BaseAdapter {

    final AndroidSimpleTable table;
    private ArrayList items;

    public SimpleTableAdapter(AndroidSimpleTable androidsimpletable) {
        table = androidsimpletable;
        items = new ArrayList();
    }

    /**
     * The array is copied into a new list; a null array keeps the previous items and skips the
     * notice.
     */
    public void setItems(ComponentModel acomponentmodel[]) {
        if(acomponentmodel != null) {
            ArrayList arraylist = new ArrayList();
            for(int i = 0; i < acomponentmodel.length; i++)
                arraylist.add(acomponentmodel[i]);

            items = arraylist;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: a max value of 50 gives 50 rows even if only 20 items exist; a value of 0 or
        // below falls back to the item count.
        int i = table.model.getMaxValue();
        if(i <= 0) {
        	i = items.size();
        }
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Example: with a min value of 10, position 12 reads items.get(2), while positions 0 to 9
        // fall below zero and return null.
        int j = table.model.getMinValue();
        if(j > 0)
            i -= j;
        // Indexes out of range return null instead of throwing.
        if(items != null && i >= 0 && i < items.size()) {
            return items.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View retView = null;
        int j = table.model.getMinValue();
        if(j > 0)
            i -= j;
        PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
        // The type checks run in order, so a model matching more than one type takes the first
        // matching branch. A model of none of these types gets the incoming view back, unbound.
        if(table.model instanceof BaseTable) {
            AndroidSimpleTableItem androidsimpletableitem;
            if(view == null) {
                androidsimpletableitem = (AndroidSimpleTableItem)(AndroidSimpleTableItem)pagelayoutinflater.inflateViewGroup(R.layout.view_simple_table_item);
                retView = androidsimpletableitem;
            } else {
            	retView = view;
            	androidsimpletableitem = (AndroidSimpleTableItem)view;
            }
            
            // When the layout has this background view, its clicks are sent to the table itself.
            View view1 = androidsimpletableitem.findViewById(R.id.view_simple_table_item_background);
            if(view1 != null)
                view1.setOnClickListener(table);
            // Rows with no item behind them, such as positions before the min offset or past the
            // item count, show the table's stock model instead.
            if(i >= 0 && i < items.size())
                androidsimpletableitem.setEqModel((ComponentModel)items.get(i));
            else
                androidsimpletableitem.setEqModel(AndroidSimpleTable.getStockModel(table));
        } else if(table.model instanceof FrameTableModel) {
            AndroidResultTableItem androidresulttableitem;
            if(view == null) {
                androidresulttableitem = (AndroidResultTableItem)(AndroidResultTableItem)pagelayoutinflater.inflateViewGroup(R.layout.view_result_table_item);
                retView = androidresulttableitem;
            }else {
            	retView = view;
                androidresulttableitem = (AndroidResultTableItem)view;
            }
            // Result rows fall back to the table's result model rather than its stock model.
            if(i >= 0 && i < items.size())
                androidresulttableitem.setEqModel((ComponentModel)items.get(i));
            else
                androidresulttableitem.setEqModel(AndroidSimpleTable.getResultModel(table));
        } else if(table.model instanceof ColumnPanel){
            AndroidStockBoardTableItem androidstockboardtableitem;
            if(view == null) {
                androidstockboardtableitem = (AndroidStockBoardTableItem)(AndroidStockBoardTableItem)pagelayoutinflater.inflateViewGroup(R.layout.view_simple_table_item3);
                retView = androidstockboardtableitem;
            } else {
            	retView = view;
            	androidstockboardtableitem = (AndroidStockBoardTableItem)view;
            }
            View view1 = androidstockboardtableitem.findViewById(R.id.view_simple_table_item_background3);
            if(view1 != null)
                view1.setOnClickListener(table);
            // Logs the shifted position, not the raw list position.
            LogUtil.log("getView1", "position = " + i);
            if(i >= 0 && i < items.size())
                androidstockboardtableitem.setEqModel((ComponentModel)items.get(i));
            else
                androidstockboardtableitem.setEqModel(AndroidSimpleTable.getStockModel(table));
        } else if(table.model instanceof ChangeTableModel){
            AndroidSelectStockResultTableItem androidselectstockresulttableitem;
            if(view == null) {
                androidselectstockresulttableitem = (AndroidSelectStockResultTableItem)(AndroidSelectStockResultTableItem)pagelayoutinflater.inflateViewGroup(R.layout.view_table_select_stock_result);
                retView = androidselectstockresulttableitem;
            } else{
            	retView = view;
            	androidselectstockresulttableitem = (AndroidSelectStockResultTableItem)view;
            }
            if(i >= 0 && i < items.size())
                androidselectstockresulttableitem.setEqModel((ComponentModel)items.get(i));
            else
                androidselectstockresulttableitem.setEqModel(AndroidSimpleTable.getStockModel(table));
        }else{
        	retView = view;
        }
        return retView;
    }
}
