/*
 * Positive-button handler of the retry-connect dialog. It reinitialises the network frame's
 * resources, then checks its network manager. A manager that reports no network leads to a log
 * entry and dismissal. Otherwise, including when there is no manager, it dispatches envelope
 * (65024, 1) through the fallback manager. Both calls assume the network service is a
 * NetworkAppFrame.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.evtanix.plat.android.util.HexinNetworkManager;

final class RetryConnectClickListener implements DialogInterface.OnClickListener {

	final SystemDialogFactory factory;

    RetryConnectClickListener(SystemDialogFactory that) {
		this.factory = that;
	}


	public void onClick(DialogInterface dialog, int which) {
		((NetworkAppFrame) ServiceLocator.getNetworkService()).initResources();
		HexinNetworkManager manager = ((NetworkAppFrame)ServiceLocator.getNetworkService()).getNetworkManager();
        if (manager != null && !manager.isNetworkAvailable()) {
            Log.e(factory.logTag, "Connect fail");
        	dialog.dismiss();
        } else {
        	Log.e(factory.logTag, "send retry connect to framework");
        	Envelope env = new Envelope(65024, 1);
            UiController service= ServiceLocator.getNetworkService();
            service.getFallbackManager().dispatchMessage(env);
        }
    }
}
