/*
 * List adapter for an AndroidColumnDragableTable, where each row is a DragableListViewItem filled
 * from the row arrays of a BaseTableModel. setDataSource swaps in a model and builds one
 * placeholder row: loading text in column 0, "--" elsewhere, and keys of -1. getCount prefers the
 * owner's model total. getView offsets each position by the owner's minimum, so rows outside the
 * loaded window show the placeholder row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.lepad.AndroidColumnDragableTable;
import com.evtanix.plat.android.lepad.DragableListViewItem;

public class ColumnTableAdapter extends BaseAdapter {

	private BaseTableModel dataSource = new BaseTableModel();
	private String[] columnNames;
	private int[] columnSortKeys;
	private final AndroidColumnDragableTable owner;

	public ColumnTableAdapter(AndroidColumnDragableTable owner) {
		super();
		this.owner = owner;
	}

	private void bindEmptyItem(DragableListViewItem itemView) {
		itemView.setValues(columnNames, columnSortKeys);
	}

	private void bindRowItem(DragableListViewItem itemView, int position) {
		itemView.setValues(dataSource.getValues()[position], dataSource
				.getInts()[position]);
	}

	public void setDataSource(BaseTableModel stockTableModel) {
		if (stockTableModel != null) {
			dataSource = stockTableModel;
			// dispatchData() is used as the column count; zero gives empty placeholder arrays.
			columnNames = new String[dataSource.dispatchData()];
			columnSortKeys = new int[dataSource.dispatchData()];
			for (int i = 0; i < dataSource.dispatchData(); i++) {
				if (i == 0) {
					columnNames[i] = AndroidColumnDragableTable
							.getLoadingText(owner);
					columnSortKeys[i] = -1;
				} else {
					columnNames[i] = "--";
					columnSortKeys[i] = -1;
				}
			}
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		int totalCount = AndroidColumnDragableTable.getDataModel(owner)
				.getMaxValue();
		// A non-positive total falls back to the loaded row count, e.g. a total of 0 with 20
		// loaded rows gives 20.
		return (totalCount <= 0) ? dataSource.getValueTable() : totalCount;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int shift = 0;
		if ((shift = AndroidColumnDragableTable.getDataModel(owner)
				.getMinValue()) > 0) {
			// Maps a list position into the loaded window: with a minimum of 100, list row 105
			// becomes data row 5. List row 99 becomes -1, which shows placeholders.
			position = position - shift;
		}
		// Views are inflated and bound only when the owner's model is a BaseTableModel; otherwise
		// convertView is returned as is, even if null.
		if (AndroidColumnDragableTable.getDataModel(owner) instanceof BaseTableModel) {
			DragableListViewItem itemView;
			if (convertView == null) {
				// inflate a new view
				itemView = (DragableListViewItem) AndroidColumnDragableTable
						.getInflater(owner).inflate(
								R.layout.column_dragable_list_item, null);
				v = itemView;
			} else {
				itemView = (DragableListViewItem) convertView;
			}
			// rows outside the loaded data show the placeholder values
			if (position >= 0 && position < dataSource.getValueTable()) {
				bindRowItem(itemView, position);
			} else {
				bindEmptyItem(itemView);
			}
		}
		return v;
	}
}
