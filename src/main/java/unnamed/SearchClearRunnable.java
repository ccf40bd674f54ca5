/*
 * Runnable that clears the selection and focus of an AndroidStockSearch list view and requests a
 * re-layout. It does nothing when that list view is null. The constructor that takes a tag does
 * nothing with the tag.
 */
package unnamed;

import com.evtanix.plat.android.lepad.AndroidStockSearch;

public class SearchClearRunnable
implements Runnable
{
  final AndroidStockSearch search;

  public SearchClearRunnable(AndroidStockSearch stockSearch)
  {
    this.search = stockSearch;
  }

  public SearchClearRunnable(AndroidStockSearch stockSearch, SearchAccessTag tag)
  {
    this(stockSearch);
  }

  public void run()
  {
    if (AndroidStockSearch.getListView(this.search) != null) {
      AndroidStockSearch.getListView(this.search).setSelection(-1);
      AndroidStockSearch.getListView(this.search).clearFocus();
      AndroidStockSearch.getListView(this.search).requestLayout();
    }
  }
}
