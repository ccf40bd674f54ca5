/*
 * A password-change form: once inflated, it finds three edit fields and two buttons by tag and
 * listens for clicks on the buttons. A submit click checks the old, new and confirmation entries
 * in that order and stops at the first failed check. A failed check sends a NoticeInfo built from
 * string resources, inside an Envelope with code 13, to the network service's fallback manager. A
 * submit with valid entries, or a close click, sends an Envelope with code 1 instead. Every
 * Envelope's first value is the clicked button's model count, so both buttons need a model before
 * they are clicked.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.NoticeInfo;
import unnamed.ServiceLocator;

/**
 * 
 * 修改密码界面
 *
 */
public class AndroidRevisePassword extends RelativeLayout implements
		View.OnClickListener, EqModelAccess {

	/**
	 * Makes bindViews run at most once per instance, so views are looked up and listeners attached
	 * only once.
	 */
	private boolean initialized = false;

	private AndroidEdit oldPasswordEdit;
	private AndroidEdit newPasswordEdit;
	private AndroidEdit confirmPasswordEdit;
	private AndroidButton submitButton;
	private AndroidButton closeButton;

	public AndroidRevisePassword(Context context) {
		super(context, null, 0);
	}

	public AndroidRevisePassword(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public AndroidRevisePassword(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * The layout must hold views tagged ctrl_0 to ctrl_4 of these exact types. onClick tells the
	 * two buttons apart by comparing references to these fields.
	 */
	private void bindViews() {
		if (!initialized) {
			oldPasswordEdit = (AndroidEdit) findViewWithTag("ctrl_0");
			newPasswordEdit = (AndroidEdit) findViewWithTag("ctrl_1");
			confirmPasswordEdit = (AndroidEdit) findViewWithTag("ctrl_2");
			submitButton = (AndroidButton) findViewWithTag("ctrl_3");
			closeButton = (AndroidButton) findViewWithTag("ctrl_4");

			submitButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			initialized = true;
		}
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public ComponentModel getEqModel() {
		return null;
	}

	@Override
	public String getReqStr() {
		return null;
	}

	@Override
	public void setEqModel(ComponentModel model) {
	}

	@Override
	public void onClick(View view) {
		if (view == null)
			return;

		// Compares by identity, so only the exact bound button instances match. Any other view
		// falls through and nothing is sent.
		if (view == submitButton) {
			String oldPassword = oldPasswordEdit.getText().toString();
			String newPassword = newPasswordEdit.getText().toString();
			String confirmPassword = confirmPasswordEdit.getText().toString();

			// Only the first empty field produces a notice. For example, an empty old and an empty
			// new password show only revise_notice_remind1.
			if (oldPassword == null || "".equals(oldPassword)) {

				NoticeInfo noticeInfo = new NoticeInfo(getResources()
						.getString(R.string.notice), getResources().getString(
						R.string.revise_notice_remind1));
				Envelope envelope = new Envelope(submitButton.getEqModel()
						.getCount(), 13, noticeInfo);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
				return;
			}
			if (newPassword == null || "".equals(newPassword)) {
				NoticeInfo noticeInfo = new NoticeInfo(getResources()
						.getString(R.string.notice), getResources().getString(
						R.string.revise_notice_remind2));
				Envelope envelope = new Envelope(submitButton.getEqModel()
						.getCount(), 13, noticeInfo);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
				return;
			}
			if (confirmPassword == null || "".equals(confirmPassword)) {
				NoticeInfo noticeInfo = new NoticeInfo(getResources()
						.getString(R.string.notice), getResources().getString(
						R.string.revise_notice_remind3));
				Envelope envelope = new Envelope(submitButton.getEqModel()
						.getCount(), 13, noticeInfo);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
				return;
			}

			// Reached only when all three entries are non-empty. The comparison is exact and
			// case-sensitive, so "abc" against "abC" gives revise_notice_remind4. The success
			// envelope carries no field text, only the button model's count and code 1.
			if (!newPassword.equals(confirmPassword)) {
                NoticeInfo noticeInfo = new NoticeInfo(getResources().getString(R.string.notice), getResources().getString(R.string.revise_notice_remind4));
                Envelope envelope = new Envelope(submitButton.getEqModel().getCount(), 13, noticeInfo);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			} else {
                Envelope envelope = new Envelope(submitButton.getEqModel().getCount(), 1);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
            }

		} else if (view == closeButton) {
			// Sends the same code 1 as a valid submit, but uses the close button's model count,
			// which lets the receiver tell the two apart.
			Envelope envelope = new Envelope(
					closeButton.getEqModel().getCount(),
					1);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}

	}

	@Override
	public void updateModel(ComponentModel model) {

	}

}
