/*
 * Focus handler for an AndroidStockSearch1. Gaining focus toggles the soft keyboard; losing focus
 * hides it from the edit text's window and clears completions shown for the search view.
 * "input_method" is the INPUT_METHOD_SERVICE name.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public final class SearchFocusListener
implements View.OnFocusChangeListener
{
  final AndroidStockSearch1 search;

  public SearchFocusListener(AndroidStockSearch1 stockSearch1)
  {
    this.search = stockSearch1;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    InputMethodManager imManager = 
      (InputMethodManager)this.search.getContext().getSystemService("input_method");
    if ((imManager != null) && (hasFocus)) {
      Log.d("kop", "setOnFocusChangeListener_showSoftInput");
      // toggleSoftInput toggles rather than forces: showFlags 0 and hideFlags 1
      // (HIDE_IMPLICIT_ONLY), so an implicitly shown keyboard may be hidden instead.
      imManager.toggleSoftInput(0, 1);
    }
    else if ((imManager != null) && (!hasFocus) && 
      (imManager != null)) {
      Log.d("kop", "setOnFocusChangeListener_hideSoftInput");
      // Flag 2 is HIDE_NOT_ALWAYS; the edit text must exist here to supply its window token.
      imManager.hideSoftInputFromWindow(AndroidStockSearch1.getEditText(this.search).getWindowToken(), 2);
      imManager.displayCompletions(this.search, null);
    }
  }
}
