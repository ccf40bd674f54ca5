package com.evtanix.plat.android.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtils;

/**
 * 程序内的软键盘：不是系统输入法，键盘视图加在Activity内容的底部，输入直接写入绑定的编辑框。
 * 子类按输入法服务的方式实现各回调。
 */
public abstract class BaseImeService {

	protected Context context;
	private Activity activity;
	private TextView target;
	private InputConnection inputConnection;
	private EditorInfo editorInfo;
	private LinearLayout window;
	private View candidatesView;
	private boolean created;
	private boolean showing;

	public BaseImeService(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}

	private void ensureCreated() {
		if (!created) {
			created = true;
			initWordSeparators();
			loadKeyboards();
		}
	}

	/**
	 * 绑定编辑框：之后的按键写入该编辑框
	 */
	public void bindInput(TextView view) {
		ensureCreated();
		if (target != null && target != view) {
			onFinishInput();
		}
		target = view;
		editorInfo = new EditorInfo();
		editorInfo.inputType = view.getInputType();
		editorInfo.imeOptions = view.getImeOptions();
		editorInfo.actionId = view.getImeActionId();
		inputConnection = new TargetConnection(view);
		onStartInputState(editorInfo, false);
	}

	public void show(boolean restarting) {
		ensureCreated();
		if (target == null) {
			return;
		}
		if (window == null) {
			window = new LinearLayout(context);
			window.setOrientation(LinearLayout.VERTICAL);
			candidatesView = onCreateCandidatesView();
			if (candidatesView != null) {
				candidatesView.setVisibility(View.GONE);
				window.addView(candidatesView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			window.addView(onCreateInputView(), new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// setContentView drops the keyboard with the old content, so it is added again
		if (window.getParent() == null) {
			activity.addContentView(window, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));
		}
		if (!showing) {
			onStartInputState(editorInfo, restarting);
			window.setVisibility(View.VISIBLE);
			showing = true;
		}
	}

	public void hide() {
		if (showing) {
			showing = false;
			onFinishInputView(editorInfo, false);
			window.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * 退出程序时调用：收起键盘并解除绑定
	 */
	public void release() {
		hide();
		if (target != null) {
			onFinishInput();
		}
		AppUtils.detachView(window);
		window = null;
		candidatesView = null;
		target = null;
		inputConnection = null;
	}

	public void requestHideSelf(int flags) {
		hide();
	}

	public void hideInputMethod() {
		hide();
	}

	public boolean isInputViewShown() {
		return showing;
	}

	/** 程序内键盘没有全屏编辑区 */
	public boolean isExtractViewShown() {
		return false;
	}

	public boolean isFullscreenMode() {
		return false;
	}

	public void setCandidatesViewShown(boolean shown) {
		if (candidatesView != null) {
			candidatesView.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	public InputConnection currentInputConnection() {
		return inputConnection;
	}

	public EditorInfo currentInputEditorInfo() {
		return editorInfo;
	}

	public LayoutInflater getLayoutInflater() {
		return activity.getLayoutInflater();
	}

	/** 键盘宽度随屏幕方向变化，方向即布局状态 */
	public int getLayoutState() {
		return context.getResources().getConfiguration().orientation;
	}

	public void initWordSeparators() {
	}

	public void onStartInputState(EditorInfo attribute, boolean restarting) {
	}

	public void onFinishInputView(EditorInfo attribute, boolean finishingInput) {
	}

	public void onFinishInput() {
	}

	public abstract void loadKeyboards();

	public abstract View onCreateCandidatesView();

	public abstract View onCreateInputView();

	/**
	 * 写入绑定编辑框的文本；按键事件直接交给编辑框处理
	 */
	private static class TargetConnection extends BaseInputConnection {
		private final TextView view;

		TargetConnection(TextView view) {
			super(view, true);
			this.view = view;
		}

		@Override
		public Editable getEditable() {
			return view.getEditableText();
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return view.dispatchKeyEvent(event);
		}
	}
}
