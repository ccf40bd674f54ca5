/*
 * A panel with a multiple-choice list of NameTableModel items and a delete button. setEqModel
 * loads the model's items into the SalesSettingAdapter that onFinishInflate creates, so inflation
 * must come first. Pressing delete removes every checked row from the adapter and records the
 * removed positions in reqStr. It then sends an Envelope through the fallback manager. If no row
 * is checked, it sends a code 6 notice string instead.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.NameTableModel;
import unnamed.SalesSettingAdapter;
import unnamed.ServiceLocator;

public class AndroidSalesSetting extends RelativeLayout implements
		View.OnClickListener, EqModelAccess {
	/**
	 * Set only by setEqModel with a NameTableModel. The delete handler reads its count, so a model
	 * must be set before delete is pressed.
	 */
	private ComponentModel model;
	private AndroidSalesSettingList salesList;
	private SalesSettingAdapter adapter;
	private AndroidButton deleteButton;
	/**
	 * 被删除条目的位置，以分号分隔。
	 */
	private String reqStr;

	private String description = "AndroidSelfcodeSetting";

	public AndroidSalesSetting(Context context) {
		super(context);
	}

	public AndroidSalesSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidSalesSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// If sales_list is missing, adapter stays null, and any later setEqModel call fails when
		// it dereferences it.
		salesList = (AndroidSalesSettingList) findViewById(R.id.sales_list);
		if (salesList != null) {
			adapter = new SalesSettingAdapter(this, null);
			salesList.setAdapter(adapter);
			salesList.setItemsCanFocus(false);
			salesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		// The layout must contain btn_sale_delete, because the listener is attached without a null
		// check.
		deleteButton = (AndroidButton) findViewById(R.id.btn_sale_delete);
		deleteButton.setOnClickListener(this);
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
		// Any other model type is ignored, and the previous model and items stay in place.
		if (model instanceof NameTableModel) {
			this.model = model;
			adapter.setItems(((NameTableModel) model).getItems());

		}
	}

	public void updateModel(ComponentModel model) {
		// The model must be non-null; rows are reloaded only when it reports a change.
		if (model.isChanged()) {
			setEqModel(model);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sale_delete: {
			SparseBooleanArray positions = salesList.getCheckedItemPositions();
			StringBuffer items = new StringBuffer();
			boolean isHaveChecked = false;
			// Keys are visited from highest to lowest, so removing one row never shifts the
			// positions still to be removed. For example, with rows 1 and 3 checked, row 3 is
			// removed first, then row 1, and reqStr becomes "3;1".
			for (int index = positions.size() - 1; index >= 0; index--) {
				int key = positions.keyAt(index);
				// The array can hold false entries for rows that were checked and then unchecked,
				// so only true entries count.
				if (positions.get(key)) {
					if (items.length() != 0) {
						items.append(";");
					}
					items.append(key);
					adapter.removeItem(key);
					isHaveChecked = true;
				}
			}
			reqStr = items.toString();
			// Counts every recorded entry, false ones included, and is read before clearChoices
			// empties the array.
			int checkedSize = positions.size();
			// Clears the check marks so they do not stay on rows whose positions shifted after the
			// removals.
			salesList.clearChoices();
			if (isHaveChecked) {
				// Needs a model from setEqModel, because getCount() is called on it directly.
				if (model.getCount() == 4673) {
					// Done only when the model's count equals 4673, before the envelope is sent.
					ServiceLocator.getResourceStore().setNeedRefresh(true);
				}

				Envelope envelope = new Envelope(deleteButton.getEqModel()
						.getCount(), 1);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			} else {
				// A size of zero means no row was ever touched, which gives yyb_del_note. Entries
				// that are all false give yyb_del_note_empty.
				if (checkedSize == 0) {
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(deleteButton.getEqModel().getCount(), 6, getContext().getString(R.string.yyb_del_note)));
				}else {
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(deleteButton.getEqModel().getCount(), 6, getContext().getString(R.string.yyb_del_note_empty)));
				}
			}
			break;
		}
		default:
			break;
		}

	}

}
