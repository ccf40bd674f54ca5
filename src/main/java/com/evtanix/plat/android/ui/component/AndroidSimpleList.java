/*
 * Shows NameItem rows from a NameTableModel. init installs a SimpleListAdapter and makes this view
 * its own item-click listener. setEqModel copies the model's items into the adapter. A click
 * stores the row position as the request string before dispatching an Envelope with the item's
 * name. getReqStr therefore reflects the latest click and is null until the first one.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.NameItem;
import unnamed.NameTableModel;
import unnamed.ServiceLocator;
import unnamed.SimpleListAdapter;
import unnamed.EqModelAccess;

public class AndroidSimpleList extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess{

	private SimpleListAdapter adapter;
	private String description;
	private NameTableModel eqModel;
	private String reqStr;

	public AndroidSimpleList(Context context) {
		super(context);

		init();
	}

	public AndroidSimpleList(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public AndroidSimpleList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	/**
	 * Static access to the private model from outside the class.
	 */
	public static NameTableModel getNameTableModel(AndroidSimpleList list) {
		return list.eqModel;
	}

	private void init() {
		adapter = new SimpleListAdapter(this);
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
	}

	/**
	 * A null or empty items array leaves the adapter's current rows in place. Only a non-empty
	 * array clears and replaces them.
	 */
	private void refreshItems() {
		if (eqModel != null) {

			NameItem[] items = ((NameTableModel) eqModel)
					.getItems();

			int count = (items != null) ? items.length : 0;
			if (count > 0) {
				adapter.clearItems();

				for (int i = 0; i < count; i++) {
					NameItem item = items[i];
					adapter.addItem(item);
				}

			}

		}
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ComponentModel getEqModel() {
		return eqModel;
	}

	@Override
	public String getReqStr() {
		return reqStr;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Only rows rendered as AndroidSalesItem react; clicks on other row views are ignored.
		if (view instanceof AndroidSalesItem) {
			NameItem item = (NameItem) ((AndroidSalesItem) view)
					.getEqModel();

			// set reqStr so that the EqModel can return the right data with the
			// certain argument
			reqStr = new StringBuilder().append(position).toString();

			// Code 1 with the clicked item's name, counted from the current model. The model must
			// have been set before a click can succeed.
			Envelope msg = new Envelope(((NameTableModel)eqModel).getCount(),
					1, item.getName());

			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(msg);

		}

	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setEqModel(ComponentModel eqModel) {

		// Other model types are ignored, keeping the previous model and rows.
		if (eqModel instanceof NameTableModel) {
			this.eqModel = (NameTableModel) eqModel;

			refreshItems();
		}
	}

	@Override
	public void updateModel(ComponentModel eqModel) {
		// Only a changed model reloads the rows.
		if (eqModel.isChanged()) {
			this.setEqModel(eqModel);
		}
	}
}
