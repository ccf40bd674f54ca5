/*
 * A TextView that keeps a reference to the button bar it was created for and adds no behaviour of
 * its own.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.evtanix.plat.android.ui.component.AndroidDynamicButtonBar;

public class ButtonBarTextView extends TextView{

	final AndroidDynamicButtonBar bar;

	public ButtonBarTextView(AndroidDynamicButtonBar bar,Context context) {
		super(context);
		this.bar = bar;
	}

}
