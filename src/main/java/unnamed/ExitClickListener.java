/*
 * Positive-button handler of the exit dialog: it posts a message with what = 7 to the factory's
 * handler, which must be non-null.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final SystemDialogFactory factory;

    ExitClickListener(SystemDialogFactory that) {
		this.factory = that;
	}


	public void onClick(DialogInterface dialog, int which) {
        Message message = new Message();
        message.what = 7;
        factory.handler.sendMessage(message);
    }
}
