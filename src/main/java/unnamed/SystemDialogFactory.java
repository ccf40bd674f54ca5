/*
 * Builds the system alert dialogs from a LabelledValue: createDialog switches on its value (2281,
 * 2283, 2284, 2621) and returns null for any other id. Each action button gets a listener holding
 * this factory. The exit and sign-in listeners post messages to the factory's handler, and the two
 * retry listeners log under logTag and dispatch network envelopes. Cancel buttons have null
 * listeners, so they only dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evtanix.plat.android.gpad.sywg.R;

public class SystemDialogFactory {

	/**
	 * Package-visible so the retry listeners log under the same tag.
	 */
	String logTag = "AndroidCreateSystemDialog";
	/**
	 * Package-visible target of the exit and sign-in listeners; the exit listener posts to it
	 * unchecked, so it must be set when an exit dialog is shown.
	 */
	Handler handler;

	private Dialog createExitDialog2() {
		
		Log.d(logTag, "createExitDialog()");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.notice);
		builder.setMessage(R.string.exit_dialog_info);
		builder.setPositiveButton(R.string.button_ok, new ExitClickListener(
				this));
		builder.setNegativeButton(R.string.button_cancel, null);

		return builder.create();
	}
 
	/**
	 * Title and message come straight from the LabelledValue's label and description; the only
	 * button is neutral.
	 */
	private Dialog createSignInDialog(String title, String content) {
		
		Log.e(logTag, "createGoToWeiTuoSignInDialog()");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNeutralButton(R.string.button_ok, new GoToSignInClickListener(
				this));
		return builder.create();

	}

	private Dialog createRetryConnectDialog2() {
		Log.d(logTag, "createRetryConnectDialog()");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.network_retry_title);
		builder.setMessage(R.string.network_retry_message);
		builder.setPositiveButton(R.string.network_retry_btn,
				new RetryConnectClickListener(this));
		builder.setNegativeButton(R.string.network_retry_cancel_btn, null);

		return builder.create();
	}
	
	private Dialog createTimeoutRetryDialog() {
		Log.d(logTag, "createRetryConnectDialog()");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.network_time_out_retry_title);
		builder.setMessage(R.string.network_time_out_retry_message);
		builder.setPositiveButton(R.string.network_time_out_retry_btn,
				new RetryTimeoutClickListener(this));
		builder.setNegativeButton(R.string.network_time_out_retry_cancel_btn, null);

		return builder.create();
	}
	
	private Context context;

	public SystemDialogFactory(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * dialogInfo must be non-null, and callers must expect null for unknown ids.
	 */
	public Dialog createDialog(LabelledValue dialogInfo) {
		Log.e(logTag,"Enter into createDialog");
		Dialog dialog = null;
	
		int dialogId = dialogInfo.getValue();
		Log.e(logTag, "dialogInfo.getDialogId() " + dialogInfo.getValue());
	
		switch (dialogId) {
		case 2281:
			dialog = createExitDialog2();
			break;
		case 2283:
			dialog = createRetryConnectDialog2();
			break;
		case 2284:
			dialog = createTimeoutRetryDialog();
			break;
		case 2621:
			dialog = createSignInDialog(dialogInfo.getLabel(), dialogInfo.getDescription());
			break;
		default:
			break;
		}
	
		return dialog;
	}
}
