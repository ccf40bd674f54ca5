/*
 * Click handler for an AndroidStockSearch1. A click while not searching calls setupWatcherFor and
 * marks the search active, so setup runs once per active search. Every click then shows the popup.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public final class SearchClickListener
implements View.OnClickListener
{
  final AndroidStockSearch1 search;

  public SearchClickListener(AndroidStockSearch1 stockSearch1)
  {
    this.search = stockSearch1;
  }

  public void onClick(View v)
  {
	  Log.e("======AndroidStockSearch1", "Enter into onClick");
    if (!AndroidStockSearch1.isSearching(this.search)) {
      AndroidStockSearch1.setupWatcherFor(this.search);
      AndroidStockSearch1.setSearching(this.search, true);
    }
    AndroidStockSearch1.showPopupFor(this.search);
  }
}
