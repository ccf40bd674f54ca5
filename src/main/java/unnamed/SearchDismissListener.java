/*
 * Popup-dismiss handler that drops focus from the search's edit text and empties it when the edit
 * text exists. If a SearchTextWatcher is attached, the emptying makes it switch the list back to
 * the history adapter.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public final class SearchDismissListener
implements PopupWindow.OnDismissListener
{
  final AndroidStockSearch1 search;

  public SearchDismissListener(AndroidStockSearch1 stockSearch1)
  {
    this.search = stockSearch1;
  }

  public void onDismiss()
  {
    if (AndroidStockSearch1.getEditText(this.search) != null) {
      AndroidStockSearch1.getEditText(this.search).clearFocus();
      AndroidStockSearch1.getEditText(this.search).setText("");
    }
  }
}
