package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.TimerTask;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.InputLimitWatcher;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;
import unnamed.TransactionRefreshTask;

/**
 * 买入/卖出下单页：代码框输入满位数时请求该股票(清空到不足位数时撤销)，
 * 有股票时后台定时请求即时价格
 */
public class AndroidTransaction extends RelativeLayout implements EqModelAccess {

	private static final long REFRESH_PERIOD = 5000;

	private ComponentModel model;
	private AndroidEdit stockCodeEdit;
	private AndroidEdit priceEdit;
	private TimerTask refreshTask;
	private String reqStr = "";
	private String description = "AndroidTransaction";

	public AndroidTransaction(Context context) {
		super(context);
	}

	public AndroidTransaction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidTransaction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 代码框是限定了输入位数的编辑框
	 */
	private AndroidEdit findCodeEdit(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AndroidEdit && ((AndroidEdit) child).getInputMax() > 0 && child.getId() != R.id.stockprice) {
				return (AndroidEdit) child;
			} else if (child instanceof ViewGroup) {
				AndroidEdit edit = findCodeEdit((ViewGroup) child);
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View price = findViewById(R.id.stockprice);
		if (price instanceof AndroidEdit) {
			priceEdit = (AndroidEdit) price;
		}
		stockCodeEdit = findCodeEdit(this);
		if (stockCodeEdit != null) {
			stockCodeEdit.addTextChangedListener(new InputLimitWatcher(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRefresh();
	}

	public static AndroidEdit getPriceEdit(AndroidTransaction transaction) {
		return transaction.priceEdit;
	}

	public static AndroidEdit getStockCodeEdit(AndroidTransaction transaction) {
		return transaction.stockCodeEdit;
	}

	/**
	 * 以代码框模型的id发送股票代码(空串表示清除)，有代码时开始定时刷新价格
	 */
	public static void sendRequest(AndroidTransaction transaction, String code) {
		transaction.reqStr = code;
		ComponentModel codeModel = transaction.stockCodeEdit.getEqModel();
		if (codeModel != null) {
			Envelope envelope = new Envelope(codeModel.getCount(), 1, code);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}
		transaction.stopRefresh();
		if (code != null && code.length() > 0 && transaction.priceEdit != null) {
			transaction.refreshTask = new TransactionRefreshTask(transaction);
			ServiceLocator.getTimer().schedule(transaction.refreshTask, REFRESH_PERIOD, REFRESH_PERIOD);
		}
	}

	private void stopRefresh() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return reqStr;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel model) {
		this.model = model;
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
