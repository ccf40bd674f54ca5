/*
 * Shows a two-level list of SelectGroup rows, each of which expands into SelectItem children drawn
 * with a radio button. The adapter keeps the caller's group list by reference. Changes made
 * through setGroup, or directly on that list, reach the screen only after refresh calls
 * notifyDataSetChanged. Both row kinds reuse recycled views through holder objects stored as view
 * tags. A child's radio is checked when its position equals its group's selected index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;

public class ExpandableSelectAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<SelectGroup> groups;
	private LayoutInflater inflater;

	public ExpandableSelectAdapter(Context context, ArrayList<SelectGroup> group) {
		this.context = context;
		this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.groups = group;
	}

	public SelectGroup getGroupAt(int position) {
		SelectGroup group = (SelectGroup) this.groups.get(position);
		return group;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the group without notifying observers, so call refresh afterwards to redraw.
	 */
	public void setGroup(int position, SelectGroup group) {
		this.groups.set(position, group);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SelectItem obj = ((SelectGroup) this.groups.get(groupPosition))
				.getChild(childPosition);
		return obj;
	}

	/**
	 * Ids are plain positions, which fits hasStableIds returning false: an id follows the index,
	 * not the item.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		View childView = convertView;
		// A null convertView means there is no recycled row, so one is inflated and its holder is
		// attached as the tag. Otherwise the holder from the earlier inflation is reused and the
		// lookups are skipped.
		if (convertView == null) {
			childView = this.inflater.inflate(R.layout.view_expandable_list_item, null);
			childHolder = new ChildViewHolder(this);
			childView.setTag(childHolder);
			childHolder.itemTitle = (TextView) childView.findViewById(R.id.item_title);
			childHolder.radioButton = (RadioButton) childView.findViewById(R.id.item_radiobutton);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		SelectItem child = (SelectItem) ((SelectGroup) this.groups
				.get(groupPosition)).getChild(childPosition);
		SelectGroup group = (SelectGroup) this.groups.get(groupPosition);
		// When the child is null, the recycled row keeps the text and check state it showed last.
		if (child != null) {
			childHolder.itemTitle.setText(child.getTitle());
			// With a selected index of 2, only child position 2 gets a checked radio and every
			// other child is unchecked.
			childHolder.radioButton.setChecked(group.isSelected(childPosition));
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = ((SelectGroup) this.groups.get(groupPosition))
				.getChildCount();
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		SelectGroup obj = getGroupAt(groupPosition);
		return obj;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		View groupView = convertView;
		if (convertView == null) {
			groupView = this.inflater.inflate(R.layout.view_expandable_list_group, null);
			groupHolder = new GroupViewHolder(this);
			groupHolder.groupTitle = (TextView) groupView.findViewById(R.id.group_title);
			groupView.setTag(groupHolder);
			groupHolder.selectedItemTitle = (TextView) groupView.findViewById(R.id.group_selectitem_title);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		SelectGroup group = (SelectGroup) this.groups.get(groupPosition);

		if (group != null) {
			groupHolder.groupTitle.setText(group.getTitle());
			// The subtitle goes into the selected-item view, so a setSubtitle call followed by
			// refresh shows the current choice under the group title.
			groupHolder.selectedItemTitle.setText(group.getSubtitle());
		}
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returning true lets child rows receive click events.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
