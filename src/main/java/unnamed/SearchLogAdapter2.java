/*
 * CursorAdapter for search rows that shows cursor columns 1, 2 and 3 in three text views. Column 1
 * holds the code: bindView shows the add button only when the network service's getAudio()
 * collection lacks that code. It then attaches the registered add listener, with the code as the
 * view tag. getItemKey and getItemDetail read columns 1 and 2 of a chosen row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.lepad.AndroidStockSearch1;

public class SearchLogAdapter2 extends CursorAdapter
{
	final AndroidStockSearch1 stockSearch;
	private View.OnClickListener addClickListener;
    public SearchLogAdapter2(AndroidStockSearch1 stockSearch, Context context, Cursor cursor) 
    {
        super(context, cursor);
        this.stockSearch=stockSearch;
    }
  
    /**
     * Reads column 1 at the row at position. Returns null when no cursor is set.
     */
    public String getItemKey(int position)
    {  
    	String cursor=null;
    	if(getCursor() != null)
    	{
        	// This moves the adapter's own cursor, not a copy.
        	getCursor().moveToPosition(position);
        	cursor = getCursor().getString(1);
    	}
    	return cursor;
    }
 
	/**
	 * The listener must be set before rows are bound; rows bound earlier get none.
	 */
	public void setAddClickListener(View.OnClickListener listener) 
	{
		addClickListener=listener;
	}
	
	/**
	 * Reads column 2 at the row at position, with the same rules as getItemKey. Returns null
	 * when there is no cursor.
	 */
	public String getItemDetail(int position)
	{
	   	String cursor=null;
    	if(getCursor() != null)
    	{
    		getCursor().moveToPosition(position);
    		cursor=getCursor().getString(2);
    	}
    	return cursor;
	}
	
	@Override
    public void bindView(View view, Context context, Cursor cursor) 
    {
		TextView mText0=(TextView)view.findViewById(R.id.search_log_list_item0);
		TextView mText1=(TextView)view.findViewById(R.id.search_log_list_item1);
		TextView mText2=(TextView)view.findViewById(R.id.search_log_list_item2);
     
		mText0.setText(cursor.getString(1));
		mText1.setText(cursor.getString(2));
		mText2.setText(cursor.getString(3));
		
		//搜索页面判断股票是否存在自选股
		String code=cursor.getString(1);
		if(code!=null)
		{
			ImageView mAdd=(ImageView) view.findViewById(R.id.search_log_list_addbutton);
			// A code already in the collection hides the button with INVISIBLE, which keeps its
			// space in the row.
			boolean bHave=ServiceLocator.getNetworkService().getAudio().contains(code);
			if(!bHave)
			{
				mAdd.setVisibility(View.VISIBLE);
				// The tag carries the row's code so the one shared listener can tell which row was
				// tapped.
				if(addClickListener!=null)
				{
					mAdd.setOnClickListener(addClickListener);
					mAdd.setTag(code);
				}
			}
			else
			{
				mAdd.setVisibility(View.INVISIBLE);
			}
		}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) 
    {
    	LayoutInflater mInflate=LayoutInflater.from(context);
    	// attachToRoot is false because the list attaches the row itself, while parent still
    	// supplies layout params.
    	View mView=mInflate.inflate(R.layout.view_simple_table_item2, parent, false);
    	TextView mText0=(TextView)mView.findViewById(R.id.search_log_list_item0);
		TextView mText1=(TextView)mView.findViewById(R.id.search_log_list_item1);
		TextView mText2=(TextView)mView.findViewById(R.id.search_log_list_item2);
     
		// CursorAdapter calls bindView right after newView; bindView sets these texts again and
		// handles the add button.
		mText0.setText(cursor.getString(1));
		mText1.setText(cursor.getString(2));
		mText2.setText(cursor.getString(3));
    	
        return mView;
    }

}
