/*
 * Feeds an AndroidNewsList with rows from an in-memory model list. Models arrive through addItem,
 * and clearItems removes them all at once. getView reuses a recycled AndroidNewsItem when it is
 * given one, otherwise inflates a new row through the layout cache service; in both cases it binds
 * the model at that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidNewsItem;
import com.evtanix.plat.android.ui.component.AndroidNewsList;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

    final AndroidNewsList list;
    private ArrayList items;
    private LayoutInflater inflater;

    public NewsListAdapter(AndroidNewsList androidnewslist) {
        list = androidnewslist;
        items = new ArrayList();
        inflater = (LayoutInflater)AndroidNewsList.getListContext(list).getSystemService("layout_inflater");
    }

    public ComponentModel getModel(int i) {
        return (ComponentModel)items.get(i);
    }

    /**
     * No change notice is sent here; the caller must call notifyDataSetChanged for the list to
     * show the empty state.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * A null model is ignored; any other model is appended as the last row and observers are
     * notified.
     */
    public void addItem(TripleEditModel tripleeditmodel) {
        if(tripleeditmodel != null) {
            items.add(tripleeditmodel);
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
        View retView = null;
        AndroidNewsItem androidnewsitem;
        if(view == null) {
            PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
            androidnewsitem = (AndroidNewsItem)pagelayoutinflater.inflateViewGroup(R.layout.view_newslist_item);
            retView = androidnewsitem;
        } else {
            retView = view;
            androidnewsitem = (AndroidNewsItem)view;
        }
        androidnewsitem.setEqModel(getModel(i));
        return retView;
    }
}
