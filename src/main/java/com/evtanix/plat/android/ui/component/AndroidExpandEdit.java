/*
 * Container that builds its edit UI lazily, the first time a model arrives. applyLayoutStyle picks
 * a layout from the style's value: 2 gives a vertical edit layout, 3 gives the query layout,
 * anything else a horizontal edit layout. It moves the inflated children into this view and caches
 * the EditText. The layout is built only once, on the first setEqModel, so setEqStyle must come
 * before it to have any effect. Until then setText, setHint, setPassword and setMaxlength only
 * record state or do nothing. refreshContent then fills the prefix and suffix labels, the text and
 * the hint from the model, and updateStatusView shows or hides the query and progress views
 * according to statusMode.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.BaseState;
import unnamed.ComponentModel;
import unnamed.EditModel;
import unnamed.EqModelAccessF;
import unnamed.ExtendedState;
import unnamed.PageLayoutInflater;
import unnamed.ServiceLocator;

/**
 * 扩展Edit实现
 */
public class AndroidExpandEdit extends LinearLayout implements EqModelAccessF {
	/**
	 * EditText的model信息
	 */
	private EditModel eqModel;

	/**
	 * 样式
	 */
	private ExtendedState eqStyle;

	/**
	 * 密码
	 */
	private boolean password;

	/**
	 * 只读
	 */
	private boolean readonly;

	/**
	 * 状态值
	 */
	private int statusMode;

	/**
	 * 限制值
	 */
	private int maxlength;

	/**
	 * 查询状态视图
	 */
	private View queryView;

	/**
	 * 编辑控件
	 */
	private EditText editText;

	/**
	 * 描述信息
	 */
	protected String description = "AndroidExpandEdit";

	/**
	 * Set once the layout is built; later calls to applyLayoutStyle, and style changes, no longer
	 * change the layout.
	 */
	private boolean initialized;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public AndroidExpandEdit(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public AndroidExpandEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 填充默认布局
	 */
	private void inflateEditLayout() {
		// The cache service is cast to PageLayoutInflater, so it must implement that type.
		PageLayoutInflater pageInflater = (PageLayoutInflater) ServiceLocator
				.getCacheService();
		ViewGroup layoutChild = pageInflater
				.inflateViewGroup(R.layout.view_edit_linear);
		// Always takes index 0 because each removal shifts the remaining children down; the child
		// is detached first because addView throws IllegalStateException for a view that still has
		// a parent.
		while (layoutChild.getChildCount() > 0) {
			View child = layoutChild.getChildAt(0);
			layoutChild.removeView(child);
			addView(child);
		}
		// The EditText is found only among the moved children, so it stays null until this runs.
		editText = (EditText) findViewById(R.id.eqedit_edit);
	}

	/**
	 * 填充查询输入布局
	 */
	private void inflateQueryLayout() {
		PageLayoutInflater pageInflater = (PageLayoutInflater) ServiceLocator
				.getCacheService();
		ViewGroup layoutChild = pageInflater
				.inflateViewGroup(R.layout.view_edit_forquery);
		while (layoutChild.getChildCount() > 0) {
			View child = layoutChild.getChildAt(0);
			layoutChild.removeView(child);
			addView(child);
		}
		// 动态状态
		setAddStatesFromChildren(true);
		// 背景
		setBackgroundDrawable(layoutChild.getBackground());
		editText = (EditText) findViewById(R.id.eqedit_edit);
		// Only the query layout provides this view; for the other styles queryView stays null and
		// updateStatusView does nothing.
		queryView = findViewById(R.id.eqedit_query);
	}

	/**
	 * 应用style
	 */
	private void applyLayoutStyle() {
		if (!initialized) {
			// Style 1, the horizontal edit layout, is used when no style was set.
			int styleYpe = 1;
			if (eqStyle != null) {
				styleYpe = eqStyle.getColor();
			}
			switch (styleYpe) {
			case 2:
				inflateEditLayout();
				setOrientation(LinearLayout.VERTICAL);
				break;
			case 3:
				// Set before inflation so that the first updateStatusView after refreshContent
				// shows the query view.
				statusMode = 5;
				inflateQueryLayout();
				break;
			case 1:
			default:
				inflateEditLayout();
				setOrientation(LinearLayout.HORIZONTAL);
				break;
			}
			initialized = true;
		}
	}

	/**
	 * 更新界面内容
	 */
	private void refreshContent() {
		if (eqModel != null) {
			applyLayoutStyle();
			TextView textView = (TextView) findViewById(R.id.eqedit_prefix);
			if (textView != null) {
				// The model's dispatchData supplies the prefix; a null or empty prefix hides the
				// label instead of leaving old text showing.
				String prefix = eqModel.dispatchData();
				if (prefix != null && prefix.length() > 0) {
					textView.setText(prefix);
					textView.setVisibility(VISIBLE);
				} else {
					textView.setVisibility(GONE);
				}
			}
			textView = (TextView) findViewById(R.id.eqedit_suffix);
			if (textView != null) {
				String suffix = eqModel.getValueTable();
				if (suffix != null && suffix.length() > 0) {
					textView.setText(suffix);
					textView.setVisibility(VISIBLE);
				} else {
					textView.setVisibility(GONE);
				}
			}
			String value = eqModel.getTitle();
			// An empty or null title keeps the text already in the field, and the same holds for
			// the hint below.
			if (value != null && value.length() > 0) {
				editText.setText(value);
			}
			value = eqModel.getLabel();
			if (value != null && value.length() > 0) {
				editText.setHint(value);
			}
			updateStatusView();
		}
	}

	/**
	 * 更新状态
	 */
	private void updateStatusView() {
		if (queryView != null) {
			// Mode 1 hides the query view, 2 and 3 leave it, 4 swaps it for the progress view, 5
			// shows it; any other value, such as the initial 0, is reset to 1 without touching the
			// views or redrawing.
			switch (statusMode) {
			case 1:
				queryView.setVisibility(GONE);
				break;
			case 2:
			case 3:
				break;
			case 4:
				if (queryView != null) {
					// 隐藏查询视图，显示进度条
					queryView.setVisibility(GONE);
				}
				View process = findViewById(R.id.eqedit_process);
				if (process != null) {
					process.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				queryView.setVisibility(VISIBLE);
				break;
			default:
				statusMode = 1;
				return;
			}
			invalidate();
		}
	}


	public int getClassType() {
		return 3;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getReqStr() {
		// Returns an empty string before the layout exists.
		return editText != null ? editText.getText().toString() : "";
	}


	public void updateModel(ComponentModel m) {
		if (m.isChanged()) {
			setEqModel(m);
		}
	}


	public void setEqModel(ComponentModel m) {
		if (m instanceof EditModel) {
			eqModel = (EditModel) m;
			refreshContent();
		}
	}


	public ComponentModel getEqModel() {
		return eqModel;
	}


	public BaseState getEqStyle() {
		return eqStyle;
	}


	public void setEqStyle(BaseState state) {
		if (state instanceof ExtendedState) {
			this.eqStyle = (ExtendedState) state;
		}
	}

	/**
	 * 是否密码框
	 * @return 是否密码
	 */
	public boolean isPassword() {
		return password;
	}

	/**
	 * 设置是否密码框
	 * @param password 是否密码
	 */
	public void setPassword(boolean password) {
		this.password = password;
		// Passing false only clears the flag; a password transformation that was already applied
		// stays.
		if (password) {
			if (editText != null) {
				editText.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
		}
	}

	/**
	 * 默认显示值
	 * @param text 默认显示值
	 */
	public void setText(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	/**
	 * 编辑提示信息
	 * @return 提示信息
	 */
	public String getHint() {
		// Requires the layout to exist; editText is null until the first setEqModel, and this
		// call, like getText, would then throw.
		return editText.getHint() != null ? editText.getHint().toString()
				: null;
	}

	/**
	 * 设置编辑提示信息
	 * @param hint 提示信息
	 */
	public void setHint(String hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	/**
	 * 编辑框默认显示值
	 * @return 显示值
	 */
	public String getText() {
		return editText.getText() != null ? editText.getText().toString()
				: null;
	}

	/**
	 * 是否只读
	 * @return 是否只读
	 */
	public boolean isReadonly() {
		return readonly;
	}

	/**
	 * 设置是否只读
	 * @param readonly 是否只读
	 */
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * 限制编辑长度
	 * @return 限制长度
	 */
	public int getMaxlength() {
		return maxlength;
	}

	/**
	 * 设置限制编辑长度
	 * @param maxlength 设置长度
	 */
	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
		if (editText != null) {
			// setFilters replaces any filters the EditText already had with this single length
			// filter.
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxlength);
			editText.setFilters(filters);
		}
	}

	/**
	 * 获取状态
	 * @return 状态值
	 */
	public int getStatusMode() {
		return statusMode;
	}

	/**
	 * 设置状态值
	 * @param statusMode 状态值
	 */
	public void setStatusMode(int statusMode) {
		this.statusMode = statusMode;
		// The views change at once; a value outside 1 to 5 is reset to 1, as updateStatusView
		// describes.
		updateStatusView();
	}

}
