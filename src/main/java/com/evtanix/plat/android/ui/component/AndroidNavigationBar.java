/*
 * A button bar that switches its selected tab when the frame stack reports certain codes. Only the
 * AttributeSet constructor registers it with the event bus, so a bar built from a context alone
 * never receives frameStackChanged.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.FrameStackListener;
import unnamed.ServiceLocator;

public class AndroidNavigationBar extends AndroidButtonBar implements
		FrameStackListener {
	private final int leftIndex;
	private final int rightIndex;

	public AndroidNavigationBar(Context paramContext) {
		super(paramContext);
		this.leftIndex = 0;
		this.rightIndex = 1;
	}

	public AndroidNavigationBar(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.leftIndex = 0;
		this.rightIndex = 1;
		ServiceLocator.getNetworkService().getEventBus().setFrameStackListener(this);
	}

	private void selectTab(int paramInt) {
		// -1 tells notifySelectedChange that nothing was selected before.
		int i = -1;
		if (this.selectedButton != null) {
			i = this.buttons.indexOf(this.selectedButton);
			this.selectedButton.setSelected(false);
		}
		AndroidButton localAndroidButton = (AndroidButton) this.buttons
				.get(paramInt);
		localAndroidButton.setSelected(true);
		this.selectedButton = localAndroidButton;
		// Keeps the model's selection in step with the buttons before listeners are told.
		this.eqModel.setSelected(paramInt);
		notifySelectedChange(i, paramInt);
	}

	public void frameStackChanged(int paramInt) {
		// the frame stack can change before the bar's model has built its buttons
		if (this.buttons == null)
			return;
		// Only these two codes change the tab; every other code is ignored.
		if (paramInt == 2238)
			selectTab(1);
		else if (paramInt == 2710)
			selectTab(0);
	}
}
