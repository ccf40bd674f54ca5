/*
 * Handles clicks on the about screen: when the clicked view is one of two specific buttons, it
 * wraps the fixed action code 65019 in an Envelope and passes it to the network service's fallback
 * manager for dispatch.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidAboutButton;

/** 关于界面上按钮的点击事件处理逻辑 <br>
 */
public class AboutButtonClickListener implements View.OnClickListener {
  final AndroidAboutButton aboutButton;

  public AboutButtonClickListener(AndroidAboutButton button) {
    aboutButton = button;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_about_framehangqing || v.getId() == R.id.btn_about_slidingdrawer) {
      Envelope actionKey = new Envelope(65019, 1);
      ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(actionKey);
    }
  }

}
