/*
 * Header row that is simply a draggable list row, adding no behaviour beyond passing its
 * constructor arguments through.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.util.AttributeSet;

public class DragableListViewHeader extends DragableListViewItem {

	public DragableListViewHeader(Context context) {
		super(context);
	}

	public DragableListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
