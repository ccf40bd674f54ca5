/*
 * A cursor adapter for stock search results that highlights the typed keyword in each row. It
 * shows an add button only when a row's column 1 is not contained in what getAudio() returns.
 * Filtering goes through runQueryOnBackgroundThread, which stores the constraint as keyword before
 * SearchFilterProvider queries the data manager, so newView and bindView highlight using the
 * latest keyword. Column 1 also serves as the converted string and as the add button's tag.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

public class SearchLogAdapter extends CursorAdapter implements Filterable {

    /**
     * Reassigned in every newView and bindView call, so getNameAt and getCodeAt read the cursor
     * that was bound most recently.
     */
    private Cursor cursor;
    private StockDataManager source;
    /**
     * Package-private so SearchFilterProvider can read it; it is null when the constraint was
     * null.
     */
    String keyword;
    private View.OnClickListener clickListener;

    public SearchLogAdapter(Context context, Cursor cursor,
            AbstractDataBridge dataSource) {
        super(context, cursor);
        this.cursor = cursor;
        source = (StockDataManager) dataSource;
        setFilterQueryProvider(new SearchFilterProvider(this, source));
    }

    /**
     * Highlights [start, end) only when that range lies inside res; otherwise res is returned
     * plain. For example, "ABCDE" with 1 and 3 highlights "BC".
     */
    private CharSequence highlightRange(String res, int start, int end) {
        CharSequence ret = res;
        if (res != null && start >= 0 && end > start && res.length() >= end) {
            Spannable highlightText = new SpannableStringBuilder(res);
            highlightText.setSpan(new BackgroundColorSpan(-30208), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ret = highlightText;
        }
        return ret;
    }

    /**
     * Both strings are upper-cased before indexOf, so the match ignores case: "ab" in "xAbc"
     * highlights indexes 1 to 3. A miss gives start -1, and an empty keyword gives end equal to
     * start; neither adds a span.
     */
    private CharSequence highlightKeyword(String res, String keyword) {
        CharSequence ret = res;
        if (keyword != null && res != null) {
            int start = res.toUpperCase().indexOf(keyword.toUpperCase());
            int end = start + keyword.length();
            if (start >= 0 && end > start && res.length() >= end) {
                Spannable highlightText = new SpannableStringBuilder(res);
                highlightText.setSpan(new BackgroundColorSpan(-30208), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ret = highlightText;
            }
        }
        return ret;
    }

    /**
     * Moves the shared cursor to pos as a side effect and returns null if the move fails or the
     * cursor has fewer than two columns.
     */
    public String getNameAt(int pos) {
        String ret = null;
        if (cursor != null && cursor.moveToPosition(pos) && cursor.getColumnCount() > 1) {
            ret = cursor.getString(1);
        }
        return ret;
    }

    /**
     * Unlike getNameAt, reads the given cursor at its current position and returns an empty string
     * rather than null when column 1 is missing.
     */
    public String cursorToName(Cursor cursor) {
        String ret = "";
        if (cursor.getColumnCount() > 1) {
            ret = cursor.getString(1);
        }
        return ret;
    }

    public void setAddClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Same pattern as getNameAt but for column 2, with at least three columns required.
     */
    public String getCodeAt(int pos) {
        String ret = null;
        if (cursor != null && cursor.moveToPosition(pos) && cursor.getColumnCount() > 2) {
            ret = cursor.getString(2);
        }
        return ret;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView nameTextView = (TextView) view.findViewById(R.id.search_log_list_item0);
        TextView numberTextView = (TextView) view.findViewById(R.id.search_log_list_item1);
        TextView dataTextView = (TextView) view.findViewById(R.id.search_log_list_item2);



        // With seven or more columns, a keyword match in column 6 places the highlight on column 1
        // at the match's offset, and a match in column 5 places it on columns 2 and 3. Without
        // such a match, each column runs its own keyword search. With fewer columns, the texts
        // stay as newView or the recycled view left them.
        if (cursor.getColumnCount() > 6) {
            String name1 = cursor.getString(5);
            String name2 = cursor.getString(6);

            // contains is case-sensitive, but the offset is found ignoring case. highlightRange
            // drops the span if the offset runs past the shown string, for example a match at 4 to
            // 6 over a 5-character name.
            if (keyword != null && name2 != null && name2.contains(keyword)) {
                int start = name2.toUpperCase().indexOf(keyword.toUpperCase());
                int end = start + keyword.length();
                nameTextView.setText(highlightRange(cursor.getString(1), start, end));                
            }else{
                nameTextView.setText(highlightKeyword(cursor.getString(1), keyword));
            }


            if (keyword != null && name1 != null && name1.contains(keyword)) {
                int start = name1.toUpperCase().indexOf(keyword.toUpperCase());
                int end = start + keyword.length();
                numberTextView.setText(highlightRange(cursor.getString(2), start, end));
                dataTextView.setText(highlightRange(cursor.getString(3), start, end));
            } else {
                numberTextView.setText(highlightKeyword(cursor.getString(2), keyword));
                dataTextView.setText(highlightKeyword(cursor.getString(3), keyword));
            }

        }

        // Column 1 is the value checked against getAudio() and set as the button's tag, so one
        // shared clickListener can tell rows apart.
        String stockCode = cursor.getString(1);
        if (stockCode != null) {
            ImageView addbutton = (ImageView) view.findViewById(R.id.search_log_list_addbutton);
            if (!ServiceLocator.getNetworkService().getAudio().contains(stockCode)) {
                addbutton.setVisibility(View.VISIBLE);
                // With no listener set, the button is still shown but gets no tag or handler, and
                // a recycled view keeps whatever tag and listener it had before.
                if (clickListener != null) {
                    addbutton.setOnClickListener(clickListener);
                    addbutton.setTag(stockCode);
                }
            } else {
                addbutton.setVisibility(View.INVISIBLE);
            }
        }
        this.cursor = cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursorToName(cursor);
    }

    /**
     * Returns the adapter's own cursor moved to position, so a later move of that cursor changes
     * what the caller sees; returns null if the move fails.
     */
    @Override
    public Object getItem(int position) {
        Cursor ret = null;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            ret = cursor;
        }
        return ret;
    }

    /**
     * A new row gets keyword highlights on columns 1 to 3; bindView, which CursorAdapter calls
     * after newView, then applies the column 5 and 6 rules.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_simple_table_item2, parent, false);
        TextView nameTextView = (TextView) view.findViewById(R.id.search_log_list_item0);
        TextView numberTextView = (TextView) view.findViewById(R.id.search_log_list_item1);
        TextView dataTextView = (TextView) view.findViewById(R.id.search_log_list_item2);


        if (cursor.getColumnCount() > 3) {

            nameTextView.setText(highlightKeyword(cursor.getString(1), keyword));
            numberTextView.setText(highlightKeyword(cursor.getString(2), keyword));
            dataTextView.setText(highlightKeyword(cursor.getString(3), keyword));
        }
        this.cursor = cursor;
        return view;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // The keyword is stored before the query runs, so SearchFilterProvider sees the new value;
        // super then passes the query to the filter provider set in the constructor.
        keyword = constraint != null ? constraint.toString() : null;
        return super.runQueryOnBackgroundThread(constraint);

    }

}
