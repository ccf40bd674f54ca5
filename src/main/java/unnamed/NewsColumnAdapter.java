/*
 * Backs a news column list with an in-memory list of models, one row each. Callers fill it through
 * clearItems and addItem. getView then reuses a recycled AndroidNewsColumnItem or builds one from
 * the layout cache service, and binds the model at that position with a row number counted from
 * one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidNewsColumn;
import com.evtanix.plat.android.ui.component.AndroidNewsColumnItem;

import java.util.ArrayList;

public class NewsColumnAdapter extends BaseAdapter {

    final AndroidNewsColumn column;
    private ArrayList items;
    private LayoutInflater inflater;

    public NewsColumnAdapter(AndroidNewsColumn androidnewscolumn) {
        column = androidnewscolumn;
        items = new ArrayList();
        inflater = (LayoutInflater)AndroidNewsColumn.getColumnContext(column).getSystemService("layout_inflater");
    }

    public ComponentModel getModel(int i) {
        return (ComponentModel)items.get(i);
    }

    /**
     * Observers are not notified here; the list does not learn of the change until the caller
     * calls notifyDataSetChanged.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * A null model is dropped; each accepted model appends one row and triggers a redraw.
     */
    public void addItem(ValueEditModel valueeditmodel) {
        if(valueeditmodel != null) {
            items.add(valueeditmodel);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        AndroidNewsColumnItem androidnewscolumnitem;
        View retView;
        if(view == null) {
            PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
            androidnewscolumnitem = (AndroidNewsColumnItem)pagelayoutinflater.inflateViewGroup(R.layout.view_newscolumn_item);
            retView = androidnewscolumnitem;
        } else {
            retView = view;
            androidnewscolumnitem = (AndroidNewsColumnItem)view;
        }
        // Positions are zero-based but the shown number is one-based, so row 0 shows 1.
        androidnewscolumnitem.setPosition(i + 1);
        androidnewscolumnitem.setEqModel(getModel(i));
        return retView;
    }
}
