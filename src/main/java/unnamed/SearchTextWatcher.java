/*
 * Text watcher for an AndroidStockSearch1 edit text that acts only after each change. It rereads
 * the field and sends any non-empty query to the search's filter, with the search as filter
 * listener. Empty input puts the history adapter back on the list, unless the list has no adapter
 * or already shows it. Empty queries are never filtered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListAdapter;

import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public final class SearchTextWatcher
implements TextWatcher
{
  final AndroidStockSearch1 search;

  public SearchTextWatcher(AndroidStockSearch1 stockSearch1)
  {
    this.search = stockSearch1;
  }

  public void afterTextChanged(Editable s)
  {
    String strInput = AndroidStockSearch1.getEditText(this.search).getText().toString();
    if ((strInput != null) && (!"".equals(strInput))) {
      AndroidStockSearch1.getFilter(this.search).filter(strInput, this.search);
    } else {
      ListAdapter l = AndroidStockSearch1.getListView(this.search).getAdapter();
      if ((l != null) && (l != AndroidStockSearch1.getHistoryAdapter(this.search)))
        AndroidStockSearch1.getListView(this.search).setAdapter(AndroidStockSearch1.getHistoryAdapter(this.search));
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
