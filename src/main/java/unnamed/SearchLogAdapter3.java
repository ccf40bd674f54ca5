/*
 * Lists the rows of a search log cursor for an AndroidStockSearch, showing cursor columns 1, 2 and
 * 3 in three text views. getLogText and getLogExtra read columns 1 and 2 of a given row by moving
 * the adapter's own cursor, so after either call the cursor rests on that row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidStockSearch;

public class SearchLogAdapter3 extends CursorAdapter {
	
	final AndroidStockSearch search;

	public SearchLogAdapter3(AndroidStockSearch search, Context cxt, Cursor ct) {
		super(cxt, ct);
		this.search = search;
	}

	/**
	 * Returns null without a cursor; otherwise returns column 1 of the row at position.
	 */
	public String getLogText(int position) {
		String text = null;
		Cursor c = getCursor();
		if (c!= null) {
			// Moving the shared cursor changes its current row for any later reader that relies on
			// a position.
			c.moveToPosition(position);
			text = c.getString(1);			
		}
		return text;
	}

	/**
	 * Does the same lookup as getLogText, but returns column 2 of the row.
	 */
	public String getLogExtra(int position) {
		String text = null;
		Cursor c = getCursor();
		if (c!= null) {
			c.moveToPosition(position);
			text = c.getString(2);			
		}
		return text;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textView1 = (TextView)view.findViewById(R.id.search_log_list_item0);
		TextView textView2 = (TextView)view.findViewById(R.id.search_log_list_item1);
        TextView textView3 = (TextView)view.findViewById(R.id.search_log_list_item2);
        // The three views are filled from columns 1 to 3, and column 0 is not shown.
        textView1.setText(cursor.getString(1));
        textView2.setText(cursor.getString(2));
        textView3.setText(cursor.getString(3));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.view_simple_table_item2, parent, false);
        TextView textView1 = (TextView)v.findViewById(R.id.search_log_list_item0);
		TextView textView2 = (TextView)v.findViewById(R.id.search_log_list_item1);
        TextView textView3 = (TextView)v.findViewById(R.id.search_log_list_item2);
        // CursorAdapter calls bindView right after newView on the same row, so these texts are set
        // again there.
        textView1.setText(cursor.getString(1));
        textView2.setText(cursor.getString(2));
        textView3.setText(cursor.getString(3));
        return v;
	}
}
