/*
 * Watches the stock code input and sends a request only when the text length crosses the field's
 * input maximum, comparing each new text with the one before it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.ui.component.AndroidTransaction;

public class InputLimitWatcher implements TextWatcher {

	/**
	* 组件对象
	*/
	final AndroidTransaction transaction;
	
	/**
	 * 用户编辑框超限的标志
	 */
	boolean wasOverLimit = false;
	
	/**
	 * 上次输入的String
	 */
	String lastText = "";

	public InputLimitWatcher(AndroidTransaction transaction) {
		this.transaction = transaction;
		this.wasOverLimit = false;
		this.lastText = "";
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String text = arg0.toString();
		// With a maximum of 6, going from "12345" to "123456" sends "123456", and a seventh
		// character sends nothing. Deleting back to "12345" sends an empty request. Because
		// lastText is saved after every change, each crossing fires once.
		if (text.length() < AndroidTransaction.getStockCodeEdit(this.transaction).getInputMax() && lastText.length() >= AndroidTransaction.getStockCodeEdit(this.transaction).getInputMax()) {
			AndroidTransaction.sendRequest(this.transaction, "");
		} else if (text.length() >= AndroidTransaction.getStockCodeEdit(this.transaction).getInputMax() && lastText.length() < AndroidTransaction.getStockCodeEdit(this.transaction).getInputMax()) {
			AndroidTransaction.sendRequest(this.transaction, text);
		}
		lastText = text;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {    	
    }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
    }
}
