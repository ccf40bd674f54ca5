package unnamed;

import android.view.View;
import android.widget.Filter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidAddSales;

class SalesFilter extends Filter {

  final AddSalesAdapter adapter;
  
  SalesFilter(AddSalesAdapter addSalesAdapter) {
    super();
    this.adapter = addSalesAdapter;
  }
  
  @Override
  protected FilterResults performFiltering(CharSequence constraint) {
    // Android runs this on a worker thread. Note that it rewrites adapter.filteredItems here,
    // before publishResults notifies the list.
    String prefix = null;
    if(constraint != null){
      prefix = constraint.toString();
    }
    FilterResults results = new FilterResults();
    adapter.filteredItems.clear();
    // A null or empty constraint restores every entry.
    if(prefix == null || prefix.length() == 0) {
      adapter.filteredItems.addAll(adapter.allItems);
      results.values = adapter.allItems;
      results.count = adapter.allItems.size();
    } else {
      // Matching is a case-insensitive prefix test on getName; for example, "ab" matches
      // "ABC" but not "XAB".
      String prefixString = prefix.toLowerCase();
      for(int i = 0;i<adapter.allItems.size();i++){
        FrameInfo sales = (FrameInfo) adapter.allItems.get(i);
        if(sales.getName().toLowerCase().startsWith(prefixString)){
          adapter.filteredItems.add(sales);
        }
      }
      results.values = adapter.filteredItems;
      results.count = adapter.filteredItems.size();
    }
    return results;
  }

  @Override
  protected void publishResults(CharSequence constraint, FilterResults results) {
    // With matches, the list is shown and the hint hidden. With none, the list is hidden and the
    // hint shows the no_quanshang string.
    if(results.count > 0)  {
      adapter.notifyDataSetChanged();
      AndroidAddSales.getHintView(adapter.salesView).setVisibility(View.INVISIBLE);
      AndroidAddSales.getSalesList(adapter.salesView).setVisibility(View.VISIBLE);
    } else {
      adapter.notifyDataSetInvalidated();
      AndroidAddSales.getHintView(adapter.salesView).setVisibility(View.VISIBLE);
      AndroidAddSales.getHintView(adapter.salesView).setText(adapter.salesView.getResources().getString(R.string.no_quanshang));
      AndroidAddSales.getSalesList(adapter.salesView).setVisibility(View.INVISIBLE);
    }
  }

}
