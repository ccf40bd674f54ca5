/*
 * Item-click handler for an AndroidStockSearch1 list that takes a display text and a code for the
 * clicked row from whichever adapter is showing, then passes both to runSearch. A
 * SearchLogAdapter2 gives key and detail from the history adapter. A SearchLogAdapter gives name
 * and code from the search adapter. With any other adapter, no adapter, or no history adapter,
 * runSearch gets two empty strings.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public final class SearchItemClickListener
implements AdapterView.OnItemClickListener
{
  final AndroidStockSearch1 search;

  public SearchItemClickListener(AndroidStockSearch1 stockSearch1)
  {
    this.search = stockSearch1;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id)
  {
    String itemCode = "";
    String itemTxt = "";
    ListAdapter l = AndroidStockSearch1.getListView(this.search).getAdapter();
    if ((l != null) && ((l instanceof SearchLogAdapter2)) && 
      (AndroidStockSearch1.getHistoryAdapter(this.search) != null)) {
      itemTxt = AndroidStockSearch1.getHistoryAdapter(this.search).getItemKey(position);
      itemCode = AndroidStockSearch1.getHistoryAdapter(this.search).getItemDetail(position);
    }
    else if ((l != null) && ((l instanceof SearchLogAdapter)) && 
      (AndroidStockSearch1.getHistoryAdapter(this.search) != null)) {
      itemTxt = AndroidStockSearch1.getAdapter(this.search).getNameAt(position);
      itemCode = AndroidStockSearch1.getAdapter(this.search).getCodeAt(position);
    }
    AndroidStockSearch1.runSearch(this.search, itemCode, itemTxt);
  }
}
