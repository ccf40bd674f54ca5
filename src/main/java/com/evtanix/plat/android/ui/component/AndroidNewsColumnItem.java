/*
 * A checkable row of the news column list that renders a ValueEditModel as HTML text, prefixed by
 * the row's position. The list's single-choice mode drives setChecked and toggle, which show or
 * hide the check view found in onFinishInflate. setPosition must be called before setEqModel,
 * because the position is written into the text at that moment.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.ValueEditModel;

public class AndroidNewsColumnItem extends LinearLayout implements Checkable, EqModelAccess{
	
	private View checkView;
	private ComponentModel model;
	private boolean checked;
	private int position;
	
	public AndroidNewsColumnItem(Context context) {
		super(context);
	}

	public AndroidNewsColumnItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * INVISIBLE rather than GONE keeps the space the check view takes, so the row layout does not
	 * shift when the check changes.
	 */
	private void setCheckVisible(boolean visible) {
		if (checkView != null) {
			checkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public int getPosition() {
		return position;
	}
	
	public String getReqStr() {
		return null;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkView = findViewById(R.id.news_item_check);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setCheckVisible(checked);
	}

	public void setDescription(String des) {

	}

	/**
	 * Builds the label from the position and dispatchData, plus an update count unless
	 * getValueTable returns -1010. For example, position 3, text "A" and count 5 give
	 * "3.A(今日更新5条)" in two coloured spans. The row layout must contain newscolumn_item_text, since
	 * the view is used without a null check.
	 */
	public void setEqModel(ComponentModel model) {
		this.model = model;
		if (this.model != null) {
			if (this.model instanceof ValueEditModel) {
				ValueEditModel valueEditModel = (ValueEditModel) this.model;
				String item = "";
				// -1010 marks an item without an update count
				if (valueEditModel.getValueTable() != -1010) {
					item = "<font color=\"16777215\">"+  position + "."  + valueEditModel.dispatchData()
							+ "</font>" + "<font color=\"8963050\">"  + "(今日更新"
							+ valueEditModel.getValueTable() + "条)</font>" ;
				}else{
					item = "<font color=\"16777215\">"+  position + "."  + valueEditModel.dispatchData()
							+ "</font>";
				}

				TextView textView = (TextView)this.findViewById(R.id.newscolumn_item_text);
				textView.setText(Html.fromHtml(item));
			}
		}
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void toggle() {
		this.checked = !this.checked;
		setCheckVisible(this.checked);
		
	}
	
	public void updateModel(ComponentModel model) {
		
	}

}
