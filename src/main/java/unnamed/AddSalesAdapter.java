/*
 * List adapter for FrameInfo entries that keeps two lists: allItems is the source that filtering
 * reads, and filteredItems is what the list actually shows. addSalesEntry always appends to the
 * shown list, but appends to allItems only while the filtering flag is off. So entries added with
 * the flag on count as filter results, not as source data. filterByText passes the text to a
 * single SalesFilter, which rebuilds filteredItems from allItems and switches the hint and list
 * views. getView inflates item views through the PageLayoutInflater held by the service locator
 * and binds each entry as the item's model.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidAddSales;
import com.evtanix.plat.android.ui.component.AndroidSalesItem;

import java.util.ArrayList;

public class AddSalesAdapter extends BaseAdapter implements Filterable {

  ArrayList filteredItems;
  ArrayList allItems;
  final AndroidAddSales salesView;
  private boolean filtering = false;
  private SalesFilter filter;
  
  public AddSalesAdapter(AndroidAddSales addSales) {
    super();
    filteredItems = new ArrayList();
    allItems = new ArrayList();
    this.salesView = addSales;
  }
  
  public FrameInfo getSalesEntry(int index){
    // The bounds are checked against the shown list, so -1 or any index at or past the filtered
    // count gives null instead of throwing.
    if(index > -1 && index < getCount()){
      return (FrameInfo) filteredItems.get(index);
    }else{
      return null;
    }
  }
  
  public void clearItems(){
    filteredItems.clear();
    allItems.clear();
    // The flag is reset so that entries added after a clear go into allItems again.
    filtering = false;
  }
  
  /**添加一条券商记录*/
  public void addSalesEntry(FrameInfo info){
    filteredItems.add(info);
    // While filtering is on, the entry is shown but not kept as source data, so a later filter
    // pass will not find it.
    if(!filtering)
      allItems.add(info);
    notifyDataSetChanged();
  }
  
  /**过滤某个符合条件的券商*/
  public void filterByText(String str){
    // A null text is ignored. An empty string reaches SalesFilter, which then restores every entry
    // in allItems.
    if(str != null)
      getFilter().filter(str);
  }
  
  /**将当前追加的内容看作过滤结果，还是原始的内容*/
  public void setFiltering(boolean flag){
    filtering = flag;
  }
  
  /** 返回列表项的个数 @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return filteredItems == null ? 0 : filteredItems.size();
  }
  
  @Override
  public Filter getFilter(){
    // The filter is created once on first use and reused, so every filter call works on the same
    // adapter lists.
    if(filter == null)
      filter = new SalesFilter(this);
    return filter;
  }

  @Override
  public Object getItem(int position) {
    return getSalesEntry(position);
  }

  /** 返回该列表项的id @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    // The id is the entry's getIndex value, and 0 for an out-of-range position; for example, with
    // 3 shown entries, position 3 gives 0.
    return (position > -1 && position < getCount()) ? ((FrameInfo) filteredItems
        .get(position)).getIndex() : 0;
  }

  /** 返回列表项视图 @see android.widget.Adapter#getView(int,
   * android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = null;
    // getSalesEntry returns null out of range, so this test fails there and convertView is
    // returned unchanged.
    if (this.getSalesEntry(position) instanceof FrameInfo) {
      AndroidSalesItem item = null;
      // A recycled view is assumed to be an AndroidSalesItem, because this adapter creates only
      // that type.
      if (convertView == null) {
        PageLayoutInflater factory = (PageLayoutInflater) ServiceLocator
            .getCacheService();
        item = (AndroidSalesItem) factory
            .inflateViewGroup(R.layout.view_sales_item);
        v = item;
      } else {
        v = convertView;
        item = (AndroidSalesItem) v;
      }
      if(filteredItems != null && filteredItems.size() > position)
      item.setEqModel((ComponentModel) filteredItems.get(position));
    } else {
      v = convertView;
    }
    return v;
  }
  
  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }
  
  @Override
  public void notifyDataSetInvalidated() {
    super.notifyDataSetInvalidated();
  }

}
