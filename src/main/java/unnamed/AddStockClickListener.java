/*
 * Click handler that reads a stock code from the clicked view's tag and dispatches an envelope
 * (65017, 1) carrying that code through the network service's fallback manager. It then hides the
 * clicked view and dispatches a second envelope (65017, 7) with no argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.lepad.AndroidStockSearch;

public class AddStockClickListener implements View.OnClickListener{
	

	final AndroidStockSearch search;
	public AddStockClickListener(AndroidStockSearch stockSearch) {
		this.search = stockSearch;
	}

	@Override
	public void onClick(View v) {
		String stockCode = (String) v.getTag();
		Log2.log("AddStockBtnClickListener", "onClick stockCode = " + stockCode);
		Argument arg = new Argument(null, stockCode);
		Envelope env = new Envelope(65017, 1, arg);

        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(env);
		v.setVisibility(View.INVISIBLE);
		
		env = new Envelope(65017, 7);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(env);
	}


}
