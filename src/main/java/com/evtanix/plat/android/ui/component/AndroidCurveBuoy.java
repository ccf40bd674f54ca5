/*
 * A floating container whose tagged children act as left, right, zoom-down and zoom-up buttons for
 * a curve. addView wires each child tagged "left_move", "right_move", "zoom_down" or "zoom_up" to
 * this view's click handler. onClick turns the clicked child into an action code for the
 * BuoyActionListener. show makes the container visible and starts a delayed hide task on the timer
 * from ServiceLocator, and each handled click restarts that delay. hidden makes the container
 * invisible and cancels the pending task.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.TimerTask;

import unnamed.BuoyActionListener;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.CurveBuoyHandler;
import unnamed.CurveBuoyHideTask;
import unnamed.CurveBuoyModel;
import unnamed.CurveBuoyView;
import unnamed.ServiceLocator;

/**
 * 曲线控制浮标组件，包括左移、右移、放大、缩小
 * 
 * <p>
 * 该组件是一个父容器，内部的操作按钮由布局中添加的子View提供，并通过子View的tag进行区分。
 * </p>
 */
public class AndroidCurveBuoy extends RelativeLayout implements
		View.OnClickListener, CurveBuoyView {

	/**
	 * 当前组件关联的数据模型
	 */
	private CurveBuoyModel eqModel;

	/**
	 * 功能说明
	 */
	private String description;

	/**
	 * 定时器的Task，用于浮标延时隐藏
	 */
	private TimerTask refreshTask;

	/**
	 * 浮标延时隐藏的时间间隔
	 */
	private int refreshInterval;

	/**
	 * 用于浮标组件内部Buttons的点击事件监听器
	 */
	private BuoyActionListener buoyListener;

	/**
	 * 左移按钮
	 */
	private View leftMoveView;

	/**
	 * 右移按钮
	 */
	private View rightMoveView;

	/**
	 * 缩小按钮
	 */
	private View zoomDownView;

	/**
	 * 放大按钮
	 */
	private View zoomUpView;

	/**
	 * 用于处理来自定时器的消息
	 */
	public Handler handler = new CurveBuoyHandler(this);

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AndroidCurveBuoy(Context context) {
		// Skips readAttributes, so description stays null and the hide delay refreshInterval stays
		// 0.
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AndroidCurveBuoy(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AndroidCurveBuoy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * 启动计划任务
	 */
	private void scheduleRefresh() {
		if (refreshTask != null) {
			// Cancelling first keeps at most one hide task pending, so repeated calls push the
			// hide back instead of stacking tasks.
			refreshTask.cancel();
		}
		// A new task object is built on each call rather than reusing the cancelled one. Its delay
		// is refreshInterval counted from this call.
		refreshTask = new CurveBuoyHideTask(this);
		ServiceLocator.getTimer().schedule(refreshTask, refreshInterval);
	}

	/**
	 * 读取XML属性，从XML文件中获取浮标组件属性
	 * 
	 * @param context
	 *            所属上下文
	 * @param attrs
	 *            XML属性集合
	 */
	private final void readAttributes(Context context, AttributeSet attrs) {
		description = "AndroidCurveUnit";
		// Without attributes the description is still set, but refreshInterval keeps 0.
		if (context == null || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs,
				ComponentStyles.CURVE_BUOY);
		// 1000 is used when the layout gives no interval.
		refreshInterval = array.getInteger(0, 1000);
		array.recycle();
	}

	/**
	 * 在浮标容器中添加指定的View 注：与默认的添加方法不同，当前浮标组件中的子组件，需要在tag中进行标示
	 * 
	 * @param child
	 *            指定的子View
	 * @param index
	 *            索引位置
	 * @param params
	 *            布局参数
	 */
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup routes its other addView overloads, and layout inflation, through this one, so
		// every child is checked. A tag must equal one of the four strings exactly. A later child
		// with the same tag replaces the earlier reference, and an untagged child is added without
		// a click listener.
		Object tag = child.getTag();
		if ("left_move".equals(tag)) {
			leftMoveView = child;
			leftMoveView.setOnClickListener(this);
		} else if ("right_move".equals(tag)) {
			rightMoveView = child;
			rightMoveView.setOnClickListener(this);
		} else if ("zoom_down".equals(tag)) {
			zoomDownView = child;
			zoomDownView.setOnClickListener(this);
		} else if ("zoom_up".equals(tag)) {
			zoomUpView = child;
			zoomUpView.setOnClickListener(this);
		}
		// The child is added in every case, recognised or not.
		super.addView(child, index, params);
	}

	/**
	 * @return 获取组件关联的数据模型对象的类型
	 */
	public int getClassType() {
		return 41;
	}

	/**
	 * @return 获取当前组件的数据结构说明
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return 获取当前组关联的数据模型
	 */
	public CurveBuoyModel getEqModel() {
		return eqModel;
	}

	/**
	 * @return 获取当前组件关联的协议字串，返回的固定空的字串""
	 */
	public String getReqStr() {
		return "";
	}

	/**
	 * 隐藏当前浮标组件
	 */
	public void hidden() {
		// Only a visible buoy is switched to INVISIBLE; a GONE one keeps its state.
		if (this.getVisibility() == View.VISIBLE) {
			setVisibility(View.INVISIBLE);
			postInvalidate();
		}
		if (refreshTask != null) {
			// Cancelling here stops a pending hide task from firing after this manual hide.
			// Clearing the field lets the next scheduleRefresh start fresh.
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * 浮标内部按钮的点击事件
	 * 
	 * @param v
	 *            当前响应点击事件的View
	 */
	public void onClick(View v) {
		// 没有监听器直接丢弃
		if (buoyListener == null) {
			return;
		}
		// 1-左移, 2-右移, 3-缩小, 4-放大
		int action;
		// Children are matched by identity against the references stored in addView.
		if (v == leftMoveView) {
			action = 1;
		} else if (v == rightMoveView) {
			action = 2;
		} else if (v == zoomDownView) {
			action = 3;
		} else if (v == zoomUpView) {
			action = 4;
		} else {
			// Clicks from any other child are dropped without restarting the hide delay.
			return;
		}

		scheduleRefresh(); // reschedule the hide task
		buoyListener.onBuoyAction(this, action);
	}

	/**
	 * 设置当前对象的功能描述
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 设置当前组件的数据模型对象
	 * 
	 * @param newEqModel
	 *            数据模型对象
	 */
	public void setEqModel(ComponentModel newEqModel) {
		// Other model types are ignored. The model is only stored; nothing in this class reads it.
		if (newEqModel instanceof CurveBuoyModel) {
			this.eqModel = (CurveBuoyModel) newEqModel;
		}
	}

	/**
	 * 设置左移按钮是否可用
	 * 
	 * @param enabled
	 *            是否可用
	 */
	public void setLeftMoveEnable(boolean enabled) {
		// Does nothing when the button is absent or already in the requested state; the other
		// three enable setters follow the same rule.
		if (leftMoveView != null && enabled != leftMoveView.isEnabled()) {
			leftMoveView.setEnabled(enabled);
		}
	}

	/**
	 * 添加浮标按钮点击事件的监听器
	 * 
	 * @param listener
	 *            事件监测器
	 */
	public void setOnBuoyListener(BuoyActionListener listener) {
		this.buoyListener = listener;
	}

	/**
	 * 设置右移按钮是否可用
	 * 
	 * @param enabled
	 *            是否可用
	 */
	public void setRightMoveEnable(boolean enabled) {
		if (rightMoveView != null && enabled != rightMoveView.isEnabled()) {
			rightMoveView.setEnabled(enabled);
		}
	}

	/**
	 * 设置缩小按钮是否可用
	 * 
	 * @param enabled
	 *            是否可用
	 */
	public void setZoomDownEnable(boolean enabled) {
		if (zoomDownView != null && enabled != zoomDownView.isEnabled()) {
			zoomDownView.setEnabled(enabled);
		}
	}

	/**
	 * 设置放大按钮是否可用
	 * 
	 * @param enabled
	 *            是否可用
	 */
	public void setZoomUpEnable(boolean enabled) {
		if (zoomUpView != null && enabled != zoomUpView.isEnabled()) {
			zoomUpView.setEnabled(enabled);
		}
	}

	/**
	 * 显示当前的浮标组件
	 */
	public void show() {
		if (this.getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		// Rescheduled even when already visible, so each call restarts the hide delay.
		scheduleRefresh();
	}

	/**
	 * 不做处理
	 * 
	 * @param newEqModel
	 *            数据模型对象
	 */
	public void updateModel(ComponentModel newEqModel) {
	}

}
