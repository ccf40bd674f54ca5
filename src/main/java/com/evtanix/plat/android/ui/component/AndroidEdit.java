/*
 * Edit field that mirrors its text into an EditModel and announces edits. setEqModel copies the
 * model's title into the text and its label into the hint, and records how many decimal places
 * that title has. afterTextChanged, when this view is registered as a text watcher, writes the
 * text back to the model, dispatches an Envelope when the length reaches inputMax, and calls the
 * optional notify listener. updateModel raises suppressNotify only around setEqModel so that the
 * text it sets is not echoed back. init reads the input maximum from the styled attributes.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.EditModel;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.NotifyRequestListener;
import unnamed.ServiceLocator;

/**
 * Edit的实现，在原生EditText的基础上进行了扩展
 */
public class AndroidEdit extends EditText implements TextWatcher, EqModelAccess {
	/**
	 * 描述信息
	 */
	protected String description = "AndroidEdit";

	/**
	 * EditText的model信息
	 */
	private EditModel eqModel;

	/**
	 * 是否通知通知回调接口的标识
	 */
	private boolean suppressNotify;

	/**
	 * 通知回调接口
	 */
	private NotifyRequestListener notifyListener;

	
	/**
	 * 输入的最大值<br/>
	 * 默认值为无
	 */
	private int inputMax = -1;

	/**
	 * 小数位数<br/>
	 * 默认为0
	 */
	private int mantissaLength = 0;


	/**
	 * 构造函数
	 * @param context 传入的上下文
	 */
	public AndroidEdit(Context context) {
		this(context, null);
		init(context, null);
	}

	/**
	 * 构造函数
	 * @param context 传入的上下文
	 * @param attrs 传入的xml属性值集合
	 */
	public AndroidEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 构造函数
	 * @param context 传入的上下文
	 * @param attrs 传入的xml属性值集合
	 * @param defStyle 传入的默认样式
	 */
	public AndroidEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化，读取xml中定义的输入最大值
	 * @param context 传入的上下文
	 * @param attrs 传入的xml属性值集合
	 */
	public void init(Context context, AttributeSet attrs) {
		// 得到xml参数
		TypedArray a = context.obtainStyledAttributes(attrs,
				ComponentStyles.EDIT_ATTRS);
		// Reads index 0 of EDIT_ATTRS; if absent the current value -1 is kept, and any value of 0
		// or less turns the length check in afterTextChanged off.
		setInputMax(a.getInteger(0,
				inputMax));
		// The TypedArray is recycled at once because only this one value is needed.
		a.recycle();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The flag swallows only the callback that setEqModel's own setText raises; updateModel
		// clears it afterwards, so later edits notify again.
		if (suppressNotify) {
			// The flag is cleared here as well, so at most one callback is skipped.
			suppressNotify = false;
		} else {
			String text = getText().toString();
			if (eqModel != null) {
				((EditModel)eqModel).setValue(text);
			}
			if (getInputMax() > 0 && eqModel != null && text != null && !"".equals(text)) {
				// Only an exact match fires: with inputMax 6 the Envelope goes out when the sixth
				// character arrives, not at 5 characters nor when a paste jumps from 5 to 7.
				if (text.length() == getInputMax()) {
					// The Envelope carries the model's index and the code 2.
					Envelope envelope = new Envelope(eqModel.getIndex(), 2);
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
				}
			}
			if (notifyListener != null) {
				// The listener runs after every change that is not suppressed, whether or not an
				// Envelope was sent.
				notifyListener.onNotifyRequest();
			}
		}
	}


	public String getReqStr() {
		return getText().toString();
	}


	public int getClassType() {
		return 39;
	}


	public void updateModel(ComponentModel m) {
		if (m.isChanged()) {
			// Set before setEqModel and cleared right after, so only the text change made during
			// setEqModel can see the flag.
			suppressNotify = true;
			setEqModel(m);
			suppressNotify = false;
		}
	}


	public void setEqModel(ComponentModel m) {
		if (m instanceof EditModel) {
			// 清除正在输入的文本
			clearComposingText();
			eqModel = (EditModel) m;
			String text = eqModel.getTitle();
			if (text != null) {
				// The field with the stockprice id takes focus before its text is set.
				if (getId() == R.id.stockprice) {
					requestFocus();
				}
				setText(text);
				// 解析文本
				setMantissaLength(text);
			}
			// A null label leaves the previous hint in place.
			String hint = eqModel.getLabel();
			if (hint != null) {
				setHint(hint);
			}
		}
	}


	public ComponentModel getEqModel() {
		return eqModel;
	}

	/**
	 * 设置通知回调接口
	 * @param listener 回调接口
	 */
	public void setOnNotifyRequestListener(NotifyRequestListener listener) {
		this.notifyListener = listener;
	}

	/**
	 * 设置输入的最大值
	 * @param inputMax 输入的最大值
	 */
	public void setInputMax(int inputMax) {
		this.inputMax = inputMax;
		// Only the stored limit changes here; invalidate just schedules a redraw.
		invalidate();
	}

	/**
	 * 获得输入的最大值
	 * @return 最大值
	 */
	public int getInputMax() {
		return inputMax;
	}

	/**
	 * 获得小数位数
	 * @return 小数位数
	 */
	public int getMantissaLength() {
		return mantissaLength;
	}

	/**
	 * 直接设置小数长度
	 * @param mantissaLength 小数长度
	 */
	public void setMantissaLength(int mantissaLength) {
		this.mantissaLength = mantissaLength;
	}

	/**
	 * 解析小数长度
	 * @param text 要解析的数值
	 */
	public void setMantissaLength(String text) {
		// Counts the characters after the first dot: "12.345" gives 3 and "12." gives 0; text
		// without a dot, or null or empty text, leaves the previous value.
		if (text != null && !"".equals(text)) {
			int dot = text.indexOf('.');
			if (dot != -1) {
				mantissaLength = text.substring(dot + 1).length();
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
