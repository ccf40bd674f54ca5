/*
 * A list row laid out as fixed header cells followed by a horizontally scrollable block of
 * columns. It implements ScrollableTable so the owning list can measure and scroll it, and
 * Checkable so a check view shows whether it is selected. onFinishInflate finds the header,
 * content and check views by id. setValues then sends the first fixCount values to the header and
 * the rest to the content, reusing existing TextView cells and inflating new ones when needed. The
 * scroll limits follow from the column count, the fixed count and the column width.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentStyles;
import unnamed.ScrollableTable;

/**
 * The row we see in the ListView.
 */
public class DragableListViewItem extends LinearLayout implements Checkable,
		ScrollableTable {
	protected TextView checkView;
	private android.view.LayoutInflater inflater;
	protected LinearLayout headerLayout;
	protected LinearLayout contentLayout;

	protected int columnCount = 0;
	protected int fixCount = 1;
	/**
	 * Defaults apply to rows built in code; readAttributes uses 105 rather than 110 when the
	 * layout gives no width.
	 */
	protected int columnWidth = 110;
	protected int cellHeight = 50;

	protected boolean checked = false;

	public DragableListViewItem(Context context) {
		super(context);
	}

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				ComponentStyles.ColumnDragableListViewItem, 0, 0);
		// Reads by index from the styled attribute array: 1 is cell height, 0 column width and 2
		// fixed count, with dimensions truncated to int.
		cellHeight = (int) a.getDimension(1, 50.0F);
		columnWidth = (int) a.getDimension(0, 105.0F);
		fixCount = a.getInteger(2, 1);

		a.recycle();
	}

	private void setCheckVisible(boolean checked) {
		if (checkView != null) {
			// INVISIBLE hides the check view but keeps its space, so the cells do not shift when
			// selection changes.
			checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public int availableToScroll(int listRight) {
		// Subtracting the header's right edge turns the list width into the visible content width;
		// with no header the whole width is used.
		if (headerLayout != null) {
			final int headerContainerRight = headerLayout.getRight();
			listRight = listRight - headerContainerRight;
		}

		int totalDragOffset = 0;

		if (null != contentLayout) {
			// Content width minus current scroll minus visible width, e.g. 7 columns at 110 px,
			// scrollX 50 and visible 690 give 30; the result may be negative.
			totalDragOffset = (columnCount - fixCount) * columnWidth
					- contentLayout.getScrollX() - listRight;
		}

		return totalDragOffset;

	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getColumnWidth() {
		return columnWidth;
	}

	@Override
	public int getFixCount() {
		return fixCount;
	}

	@Override
	public int getScrollColumnCount() {
		int scrollCount = columnCount - fixCount;
		return scrollCount;
	}

	@Override
	public LinearLayout getScrollableView() {
		return contentLayout;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerLayout = (LinearLayout) findViewById(R.id.item_header);
		contentLayout = (LinearLayout) findViewById(R.id.item_content);
		checkView = (TextView) findViewById(R.id.item_check);
		inflater = LayoutInflater.from(getContext());

	}

	@Override
	public void setChecked(boolean b) {
		checked = b;
		setCheckVisible(checked);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setValue(ViewGroup panel, int i, String value, int textColor) {
		final TextView column;
		final int childCount = panel.getChildCount();

		// An existing i-th child is reused; otherwise a new cell is appended at the end, so
		// filling indices in increasing order keeps cell i at child i.
		if (childCount > i) {
			column = (TextView) panel.getChildAt(i);
		} else {
			column = (TextView) inflater.inflate(
					R.layout.column_dragable_list_item_cell, null);
			if (panel == contentLayout) {
				column.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else {
				column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			panel.addView(column, new LinearLayout.LayoutParams(columnWidth,
					cellHeight));
		}

		column.setText(value);
		column.setTextColor(textColor);
	}

	public void setValues(String[] values, int[] textColor) {
		// Null arrays or arrays of different lengths leave the row unchanged.
		if (values != null && textColor != null
				&& textColor.length == values.length) {
			// When the number of values changes, only the content cells are removed and rebuilt;
			// header cells are reused.
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}

			for (int i = 0; i < columnCount; i++) {
				// E.g. with fixCount 1 and five values, value 0 goes to header cell 0 and values 1
				// to 4 go to content cells 0 to 3.
				if (i < fixCount) {
					setValue(headerLayout, i, values[i], textColor[i]);
				} else {
					setValue(contentLayout, i - fixCount, values[i],
							textColor[i]);
				}
			}
		}
	}

	@Override
	public void toggle() {
		checked = !checked;
		setCheckVisible(checked);
	}

	@Override
	public int totalToScroll(int listRight) {
		if (headerLayout != null) {
			final int headerContainerRight = headerLayout.getRight();
			listRight = listRight - headerContainerRight;
		}

		int totalDragOffset = 0;
		if (contentLayout != null) {
			totalDragOffset = (columnCount - fixCount) * columnWidth
					- listRight;
		}

		if (totalDragOffset < 0) {
			totalDragOffset = 0;
		}

		return totalDragOffset;
	}
}
