/*
 * ReloadListener that refreshes the label when notified, as LocalStore does after every passport
 * reload. A logged-out label gets the dialogs label; otherwise it gets its model's title, or stays
 * unchanged when there is no model.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidLoginLabel;

public final class LoginLabelRefresher implements ReloadListener {
	final AndroidLoginLabel label;

	public LoginLabelRefresher(AndroidLoginLabel label) {
		this.label = label;
	}

	@Override
	public void onReload() {
		if(AndroidLoginLabel.isLoggedOutOf(label)) {
			String text = ServiceLocator.getNetworkService().getDialogs().getLabel();
			AndroidLoginLabel.setTextOf(label, text);
		} else if(label.eqModel != null) {
			String text = label.eqModel.getTitle();
			AndroidLoginLabel.setTextOf(label, text);
		}
	}
}
