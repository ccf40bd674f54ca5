/*
 * Positive-button handler of the timeout-retry dialog. It reinitialises the network frame's
 * resources and, unless a present manager reports no network (then it logs and dismisses),
 * dispatches envelope (65025, 1) through the fallback manager. The casts assume the service is a
 * NetworkAppFrame.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.evtanix.plat.android.util.HexinNetworkManager;

final class RetryTimeoutClickListener implements DialogInterface.OnClickListener {

	final SystemDialogFactory factory;

    RetryTimeoutClickListener(SystemDialogFactory that) {
		this.factory = that;
	}


	public void onClick(DialogInterface dialog, int which) {
		((NetworkAppFrame) ServiceLocator.getNetworkService()).initResources();
		HexinNetworkManager manager = ((NetworkAppFrame)ServiceLocator.getNetworkService()).getNetworkManager();
        if (manager != null && !manager.isNetworkAvailable()) {
            Log.e(factory.logTag, "Connect fail");
        	dialog.dismiss();
        } else {
        	Log.e(factory.logTag, "send last package");
        	Envelope env = new Envelope(65025, 1);
            UiController service= ServiceLocator.getNetworkService();
            service.getFallbackManager().dispatchMessage(env);
        }
    }
}
