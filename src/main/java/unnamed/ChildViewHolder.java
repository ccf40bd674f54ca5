/*
 * Caches a child row's title and radio views so recycled rows skip view lookups.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

class ChildViewHolder {
	TextView itemTitle;

	RadioButton radioButton;

	final ExpandableSelectAdapter adapter;

	ChildViewHolder(ExpandableSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
