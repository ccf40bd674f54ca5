/*
 * Backs a reorderable list of settings rows, each of which is an AndroidSelfstockSettingItem bound
 * to one stored model. setItems replaces the whole list, while removeItem and moveItem edit it in
 * place. Each of these then notifies observers so the rows redraw.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSelfstockSettingItem;

import java.util.ArrayList;

public class SelfstockSettingAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();

	public void removeItem(int position) {
		this.items.remove(position);
		notifyDataSetChanged();
	}

	public void moveItem(int origin, int target) {
		if (origin < target) {
			// Removing first shifts the later entries down, so target indexes the shortened list.
			// With [A,B,C,D], moveItem(0, 2) gives [B,C,A,D] and moveItem(3, 1) gives [A,D,B,C].
			this.items.add(target, this.items.remove(origin));
		} else {
			this.items.add(target, this.items.remove(origin));
		}

		notifyDataSetChanged();
	}

	public void setItems(TextItem2[] items) {
		// A null array leaves the current items untouched, and otherwise its elements are copied
		// into a fresh list.
		if (items == null)
			return;
		ArrayList newitems = new ArrayList();
		for (int i = 0; i < items.length; ++i) {
			newitems.add(items[i]);
		}
		this.items = newitems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, which is the layout resource value.
		return R.layout.view_selfstock_setting;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getView " + position + " " + convertView);
		AndroidSelfstockSettingItem itemView;
	    PageLayoutInflater factory = (PageLayoutInflater) ServiceLocator.getCacheService();
        if (convertView == null) {
            itemView = (AndroidSelfstockSettingItem)factory.inflateViewGroup(R.layout.view_selfstock_setting);
        } else {
            itemView = (AndroidSelfstockSettingItem) convertView;
        }
        // Each entry is cast to ComponentModel here, so the objects passed to setItems must be
        // ComponentModel instances.
        itemView.setEqModel((ComponentModel)this.items.get(position));
        return itemView;
	}
}
