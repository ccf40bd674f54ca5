/*
 * Neutral-button handler of the sign-in dialog. It builds a locked ToggleablePacket(0, 2012) and
 * posts it as message what = 8 when the factory has a handler; with no handler the click does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

final class GoToSignInClickListener implements DialogInterface.OnClickListener {
    final SystemDialogFactory factory;

    GoToSignInClickListener(SystemDialogFactory that) {
		this.factory = that;
	}


	public void onClick(DialogInterface dialog, int which) {
		ToggleablePacket toggle = new ToggleablePacket(0, 2012);
		toggle.setLocked(true);

		Message msg = new Message();
		msg.obj = toggle ;
		msg.what = 8 ;
		if(factory.handler != null)
			factory.handler.sendMessage(msg);
	}
}
