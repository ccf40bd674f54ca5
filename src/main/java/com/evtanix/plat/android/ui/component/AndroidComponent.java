/*
 * Abstract base for self-drawn views that hold a ComponentModel. Every constructor chains to the
 * three-argument one, which runs init. A subclass therefore finds an anti-aliased stroke paint,
 * the default description and the Logger instance ready before its own constructor code runs.
 * setEqModel stores the model without checks, and updateModel passes it on only when isChanged
 * reports true.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ComponentModel;
import unnamed.Logger;
import unnamed.EqModelAccess;

/**
 * <code>AndroidComponent</code> 是自绘组件的抽象父类，提供画笔、数据模型和功能描述。
 */
public abstract class AndroidComponent extends View implements EqModelAccess {

	/**
	 * 图形工具
	 */
	protected Paint paint;

	/**
	 * 行情数据对象
	 */
	protected ComponentModel eqModel;

	/**
	 * 系统样式配置
	 */
	protected Logger themeManager;

	protected String description; // component description

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AndroidComponent(Context context) {
		this(context, null); // call AndroidComponent(Context, AttributeSet)
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public AndroidComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0); // call AndroidComponent(Context, AttributeSet,
		// int)
	}

	/**
	 * 构造方法, 初始化paint
	 * 
	 * @param context
	 * @param attrs
	 * @param defSyle
	 */
	public AndroidComponent(Context context, AttributeSet attrs, int defSyle) {
		super(context, attrs, defSyle);
		init(context, attrs);
	}

	/**
	 * Private, so a subclass init with the same signature does not override it; both run, and this
	 * one runs first.
	 */
	private final void init(Context context, AttributeSet attrs) {
		description = "EQComponent";
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		themeManager = Logger.getInstance();
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel eqModel) {
		this.eqModel = eqModel;
	}

	public void updateModel(ComponentModel eqModel) {
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}

}
