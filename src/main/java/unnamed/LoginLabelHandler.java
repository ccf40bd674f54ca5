/*
 * Handler that sets the login label's text to the String in msg.obj when it receives message code
 * 1; it ignores all other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidLoginLabel;

public class LoginLabelHandler extends Handler {
	
	final AndroidLoginLabel label;

	public LoginLabelHandler(AndroidLoginLabel loginLabel) {
		this.label = loginLabel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			String text = (String)msg.obj;
			label.setText(text);
			break;
		}
	}
}
