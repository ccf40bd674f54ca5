package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import unnamed.CheckboxView;
import unnamed.ComponentModel;
import unnamed.SpacerModel;

/**
 * 单选或多选控件
 * 
 */
public class AndroidCheckbox extends CheckBox implements CheckboxView {

	/**
	 * 当前组件的数据模型
	 */
	private SpacerModel eqModel;

	/**
	 * 当前组件的功能描述
	 */
	protected String description = "AndroidCheckbox";

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AndroidCheckbox(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AndroidCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AndroidCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取组件关联的数据模型对象的类型
	 * 
	 * @return 返回8
	 */
	public int getClassType() {
		return 8;
	}

	/**
	 * 获取当前组件的功能描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取当前组件关联的数据模型
	 * 
	 * @return 数据模型对象
	 */
	public ComponentModel getEqModel() {
		return eqModel;
	}

	/**
	 * 获取当前组件关联的协议字串 返回空字串""
	 */
	public String getReqStr() {
		return "";
	}

	/**
	 * 设置当前对象的功能描述
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 设置当前组件的数据模型对象
	 * 
	 * @param eqModel
	 *            数据模型对象
	 */
	public void setEqModel(ComponentModel eqModel) {
		// Models of other types are ignored, and the current text stays as it was.
		if (eqModel instanceof SpacerModel) {
			this.eqModel = (SpacerModel) eqModel;
			// The box shows the model's text as its label. The checked state is not taken from the
			// model here.
			this.setText(this.eqModel.getTitle());
		}
	}

	/**
	 * 检查并更新当前组件关联的数据模型。如果数据模型中有变化，则更新当前组件的显示数据
	 * 
	 * @param eqModel
	 *            数据模型对象
	 */
	public void updateModel(ComponentModel eqModel) {
		// The model passed in must be non-null, since isChanged is called on it. An unchanged
		// model leaves the view untouched.
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}

}
