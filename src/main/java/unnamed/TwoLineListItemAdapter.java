/*
 * List adapter over ComponentModel items that shows each one as a two-line config item, inflated
 * through the PageLayoutInflater held by the service locator. Each item's id is simply its
 * position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidConfigItem;

import java.util.ArrayList;

public class TwoLineListItemAdapter extends BaseAdapter {

  private ArrayList items = new ArrayList();

  /**
   * Only the backing list is emptied; the view finds out at the next notify, such as the one
   * addItem sends.
   */
  public void clearItems() {
    items.clear();
  }

  public void addItem(ComponentModel item) {
    items.add(item);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    Log2.info("AndroidTwoLineListItemAdapter", "getCount() -> " + items.size());
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    Log2.info("AndroidTwoLineListItemAdapter", "getItem() -> " + position);
    // An out-of-range position throws IndexOutOfBoundsException from the ArrayList.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    Log2.info("AndroidTwoLineListItemAdapter", "getItemId() -> " + position);
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    System.out.println("getView " + position + " " + convertView);
    AndroidConfigItem item = null;
    View v = null;
    // The factory is looked up on every call, even when a recycled view means it is not needed.
    PageLayoutInflater factory = (PageLayoutInflater) ServiceLocator.getCacheService();
    if (convertView == null) {
      item = (AndroidConfigItem) factory.inflateViewGroup(R.layout.view_list_item_twoline);
      v = item;
    } else {
      // A recycled view is assumed to be an AndroidConfigItem, because this adapter inflates only
      // that layout.
      v = convertView;
      item = (AndroidConfigItem) v;
    }

    item.setEqModel((ComponentModel) items.get(position));
    return v;
  }

}
