/*
 * Touch handler for an AndroidStockSearch. On ACTION_DOWN (0) it sets the popup to
 * INPUT_METHOD_NOT_NEEDED (2) and applies this with update(). It always returns false, so the
 * touch still reaches the view's own handling. The tag constructor does nothing with its tag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.plat.android.lepad.AndroidStockSearch;

public class SearchTouchListener
implements View.OnTouchListener
{
  final AndroidStockSearch search;

  public SearchTouchListener(AndroidStockSearch stockSearch)
  {
    this.search = stockSearch;
  }

  public SearchTouchListener(AndroidStockSearch stockSearch, SearchAccessTag tag)
  {
    this(stockSearch);
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    boolean result = false;
    if (event.getAction() == 0) {
      AndroidStockSearch.getPopup(this.search).setInputMethodMode(2);
      AndroidStockSearch.getPopup(this.search).update();
    }
    return result;
  }
}
