/*
 * Holds a group row's title and selected-item views for reuse across recycled rows.
 */
package unnamed;

import android.widget.TextView;

class GroupViewHolder {
	TextView groupTitle;

	TextView selectedItemTitle;

	final ExpandableSelectAdapter adapter;

	GroupViewHolder(ExpandableSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
