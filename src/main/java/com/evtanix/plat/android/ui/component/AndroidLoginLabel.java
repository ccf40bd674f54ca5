/*
 * A label whose text follows login state: setEqModel shows the dialogs' label instead of the model
 * title when isLoggedOut reports true, and a refresher registered on the navigator while the label
 * is attached reloads it. Outside code sets text through setTextOf, which posts a message to the
 * label's handler instead of writing the text directly. A click dispatches an envelope built from
 * the model count to the fallback manager.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.EqEditModel;
import unnamed.Envelope;
import unnamed.LoginLabelHandler;
import unnamed.LoginLabelRefresher;
import unnamed.ServiceLocator;

public class AndroidLoginLabel extends AndroidLabel implements View.OnClickListener {
	/**
	 * The what value that sendText puts on every message it posts.
	 */
	public static final int HANDLER_SET_TEXT_CONTENT = 1;
	private LoginLabelHandler loginHandler;
	private LoginLabelRefresher refresher;

	public AndroidLoginLabel(Context context) {
		super(context);
	}

	public AndroidLoginLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidLoginLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Static entry point that routes text through the label's handler.
	 */
	public static void setTextOf(AndroidLoginLabel view, String text) {
		view.sendText(text);
	}

	private void sendText(String text) {
		// Null text is dropped; non-null text is posted rather than set directly.
		if (text != null) {
			Message msg = new Message();
			msg.obj = text;
			msg.what = HANDLER_SET_TEXT_CONTENT;
			loginHandler.sendMessage(msg);
		}
	}

	private boolean isLoggedOut() {
		// Logged out is taken to mean that the network service's dialogs report not visible.
		return !ServiceLocator.getNetworkService().getDialogs().isVisible();
	}

	public static boolean isLoggedOutOf(AndroidLoginLabel view){
		return view.isLoggedOut();
	}

	public void onClick(View v) {
		// The count comes from the model, so setEqModel must have run first.
		Envelope envelope = new Envelope(eqModel.getCount(), 1);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
	}

	/**
	 * The click handler, text handler and login listener are set up only here, so a label built in
	 * code without inflation has none of them. The listener is registered while the label is
	 * attached to a window.
	 */
	public void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
		loginHandler = new LoginLabelHandler(this);
		refresher = new LoginLabelRefresher(this);
	}

	/**
	 * Catches up with a login change made while the label was detached.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (refresher != null) {
			ServiceLocator.getNetworkService().getNavigator().addListener(refresher);
			refresher.onReload();
		}
	}

	protected void onDetachedFromWindow() {
		// Unregisters the refresher added in onAttachedToWindow before the base class detaches.
		ServiceLocator.getNetworkService().getNavigator().removeListener(refresher);
		super.onDetachedFromWindow();
	}

	public void setEqModel(ComponentModel item) {
		if (item instanceof EqEditModel) {
			eqModel = (EqEditModel) item;
			String title = eqModel.getTitle();
			// Unlike AndroidLabel, the title is always applied, even when null, and when logged
			// out it is replaced by the dialogs' label.
			if (isLoggedOut()) {
				title = ServiceLocator.getNetworkService().getDialogs().getLabel();
			}
			setText(title);
			int textColor = eqModel.getIndex2();
			if (textColor != 0) {
				setTextColor(textColor);
			}
			String drawableID = eqModel.dispatchData();
			if (drawableID == null || drawableID.equals("")) {
				return;
			}

			int id = DrawableRegistry.getIconId(drawableID, DrawableRegistry.defaultIcon);
			setBackgroundResource(id);
		}
	}
}
