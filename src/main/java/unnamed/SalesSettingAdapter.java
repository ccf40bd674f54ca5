/*
 * Backs the sales settings list with models that setItems replaces all at once and removeItem
 * removes one at a time; both notify observers. getView reuses a recycled
 * AndroidSalesSettingListItem or inflates one through the layout cache service, then binds the
 * model at that position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSalesSetting;
import com.evtanix.plat.android.ui.component.AndroidSalesSettingListItem;

import java.util.ArrayList;

public class SalesSettingAdapter extends BaseAdapter {

    final AndroidSalesSetting setting;
    private ArrayList items;

    private SalesSettingAdapter(AndroidSalesSetting androidsalessetting) {
        setting = androidsalessetting;
        items = new ArrayList();
    }

    /**
     * Delegates to the private constructor, which keeps only the setting.
     */
    public SalesSettingAdapter(AndroidSalesSetting androidsalessetting, SalesSettingAccess access) {
        this(androidsalessetting);
    }

    /**
     * Items after position i shift down by one; an index outside the list makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int i) {
        items.remove(i);
        notifyDataSetChanged();
    }

    /**
     * The array is copied into a fresh list, so later changes to the array do not reach the
     * adapter. A null array leaves the current items in place and sends no notice.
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
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 2130903182L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        System.out.println((new StringBuilder("getView ")).append(i).append(" ").append(view).toString());
        PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
        View retView = null;
        AndroidSalesSettingListItem androidsalessettinglistitem;
        if(view == null) {
            androidsalessettinglistitem = (AndroidSalesSettingListItem)(AndroidSalesSettingListItem)pagelayoutinflater.inflateViewGroup(R.layout.view_sales_setting);
            retView = androidsalessettinglistitem;
        } else {
            retView = view;
            androidsalessettinglistitem = (AndroidSalesSettingListItem)view;
        }
        androidsalessettinglistitem.setEqModel((ComponentModel)items.get(i));
        return retView;
    }

}
