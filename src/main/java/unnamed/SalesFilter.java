package unnamed;

import java.util.ArrayList;
import java.util.List;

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
    // Android runs this on a worker thread. It builds the matches in a local list; publishResults
    // copies them into adapter.filteredItems on the UI thread before notifying the list.
    String prefix = null;
    if(constraint != null){
      prefix = constraint.toString();
    }
    FilterResults results = new FilterResults();
    List<FrameInfo> matches = new ArrayList<FrameInfo>();
    // A null or empty constraint restores every entry.
    if(prefix == null || prefix.length() == 0) {
      results.values = adapter.allItems;
      results.count = adapter.allItems.size();
    } else {
      // Matching is a case-insensitive prefix test on getName; for example, "ab" matches
      // "ABC" but not "XAB".
      String prefixString = prefix.toLowerCase();
      for(int i = 0;i<adapter.allItems.size();i++){
        FrameInfo sales = (FrameInfo) adapter.allItems.get(i);
        if(sales.getName().toLowerCase().startsWith(prefixString)){
          matches.add(sales);
        }
      }
      results.values = matches;
      results.count = matches.size();
    }
    return results;
  }

  @Override
  protected void publishResults(CharSequence constraint, FilterResults results) {
    // With matches, the list is shown and the hint hidden. With none, the list is hidden and the
    // hint shows the no_quanshang string.
    adapter.filteredItems.clear();
    adapter.filteredItems.addAll((List) results.values);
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
