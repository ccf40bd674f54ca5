/*
 * Supplies rows to a simple list from an in-memory model list that addItem fills and clearItems
 * empties. Rows are built only when the list's name-table model is a NameTableModel. In that case
 * a recycled AndroidSalesItem is reused or a new one is inflated through the layout cache service,
 * and the model at that position is bound.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSalesItem;
import com.evtanix.plat.android.ui.component.AndroidSimpleList;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {

    final AndroidSimpleList list;
    private ArrayList items;

    public SimpleListAdapter(AndroidSimpleList androidsimplelist) {
        list = androidsimplelist;
        items = new ArrayList();
    }

    /**
     * No notification is sent; call notifyDataSetChanged after clearing.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Null models are not filtered out.
     */
    public void addItem(ComponentModel componentmodel) {
        items.add(componentmodel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View retView;
        if(AndroidSimpleList.getNameTableModel(list) instanceof NameTableModel) {
            AndroidSalesItem androidsalesitem;
            if(view == null) {
                PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
                androidsalesitem = (AndroidSalesItem)(AndroidSalesItem)pagelayoutinflater.inflateViewGroup(R.layout.view_sales_item);
                retView = androidsalesitem;
            } else {
            	retView = view;
            	androidsalesitem = (AndroidSalesItem)view;
            }
            androidsalesitem.setEqModel((ComponentModel)items.get(i));
        } else
            retView = view;
        return retView;
    }

}
