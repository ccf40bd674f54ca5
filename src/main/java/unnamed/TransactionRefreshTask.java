package unnamed;

import com.evtanix.plat.android.ui.component.AndroidTransaction;

import java.util.TimerTask;

/**
* 立即成交的后台请求即时价格的TimerTask类
*
*/
public final class TransactionRefreshTask extends TimerTask {

	final AndroidTransaction transaction;

	public TransactionRefreshTask(AndroidTransaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public void run() {
	    // Runs on the Timer thread; each run sends a refresh request (param 2) for the price field's
	    // model id.
	    Envelope envelope = new Envelope(AndroidTransaction.getPriceEdit(this.transaction).getEqModel().getCount(), 2);
	    (ServiceLocator.getNetworkService()).getFallbackManager().dispatchMessage(envelope);
	}
}
