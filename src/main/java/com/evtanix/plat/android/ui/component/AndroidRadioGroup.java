package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Collections;

import unnamed.ComponentModel;
import unnamed.RadioGroupAdapter;
import unnamed.RadioItemComparator;
import unnamed.EqModelAccess;
import unnamed.TwoLineEditModel;

/**
 * 单选列表：TwoLineEditModel为可选项(按值升序)，其他模型作为分组标签；点选的一项被勾选，其值作为请求串
 */
public class AndroidRadioGroup extends ListView implements EqModelAccess, AdapterView.OnItemClickListener {

	private ComponentModel model;
	private RadioGroupAdapter adapter;
	private int checkedIndex = -1;
	private String reqStr = "";
	private String description = "AndroidRadioGroup";

	public AndroidRadioGroup(Context context) {
		super(context);
		init();
	}

	public AndroidRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		adapter = new RadioGroupAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public static Context getGroupContext(AndroidRadioGroup group) {
		return group.getContext();
	}

	public static int getCheckedIndex(AndroidRadioGroup group) {
		return group.checkedIndex;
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
		if (model == null) {
			return;
		}
		this.model = model;
		if (model instanceof TwoLineEditModel) {
			ComponentModel checked = checkedIndex >= 0 ? adapter.getModel(checkedIndex) : null;
			adapter.addItem((TwoLineEditModel) model);
			Collections.sort(RadioGroupAdapter.getItems(adapter), new RadioItemComparator(this, true));
			if (checked != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItemViewType(i) == 0 && adapter.getModel(i) == checked) {
						checkedIndex = i;
						break;
					}
				}
			}
		} else {
			adapter.addLabel(model);
		}
		adapter.notifyDataSetChanged();
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (adapter.getItemViewType(position) != 0) {
			return;
		}
		checkedIndex = position;
		ComponentModel item = adapter.getModel(position);
		if (item instanceof TwoLineEditModel) {
			reqStr = String.valueOf(((TwoLineEditModel) item).dispatchData());
		}
		adapter.notifyDataSetChanged();
	}
}
