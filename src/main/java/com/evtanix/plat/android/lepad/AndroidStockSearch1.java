/*
 * A text field that, once inflated, builds a popup holding a second edit box and a list, and
 * switches that list between a history adapter and a filtering adapter. initPopup runs from
 * onFinishInflate and creates the popup, the data model, the filtering adapter and its filter.
 * setupWatcher has to run after that, because it reads history through the data model, and before
 * showPopup, which needs the history adapter it creates. Opening the popup loads the ten latest
 * history rows. A filter pass that finds results switches the list back to the filtering adapter.
 * Choosing a stock clears the input, closes the popup and dispatches two envelopes, and static
 * helpers reach private state and methods by taking the instance as an argument.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidEdit;

import unnamed.Argument;
import unnamed.Envelope;
import unnamed.SearchClickListener;
import unnamed.SearchDismissListener;
import unnamed.SearchFocusListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchLogAdapter;
import unnamed.SearchLogAdapter2;
import unnamed.SearchTextWatcher;
import unnamed.AddStockViewListener;
import unnamed.ServiceLocator;
import unnamed.StockDataManager;

/**
 * Receives filter results through onFilterComplete; the filter it reports on is the one taken from
 * the filtering adapter in initPopup.
 */
public class AndroidStockSearch1 extends AndroidEdit implements Filter.FilterListener{
    private StockDataManager dataModel;
    private EditText editText;
    private ListView listView;
    private Filter filter;
    private PopupView popup;
    
    private SearchLogAdapter2 historyAdapter;
    private SearchLogAdapter adapter;
    
    /**
     * Volatile, so a value written on one thread is seen on another; it is only read and written
     * through isSearching and setSearching.
     */
    private volatile boolean searching = false;
    
    public AndroidStockSearch1(Context paramContext) {
        super(paramContext);
    }

    public AndroidStockSearch1(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public AndroidStockSearch1(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private void initPopup(){
        setOnClickListener(new SearchClickListener(this));
        // Raw input type 0 equals InputType.TYPE_NULL, so this field is not set up for text
        // editing; text is entered in the popup's own edit box, which gets the text watcher.
        setRawInputType(0);

        popup = new PopupView(getContext(), 320, 480, 1, 0.5);
        popup.setShowArrow(false);
        popup.setFrameColor(getContext().getResources().getColor(R.color.popup_view_framecolor));
        popup.setBgColor(getContext().getResources().getColor(R.color.popup_view_bgcolor));
        
        popup.setOnDismissListener(new SearchDismissListener(this));
        
        LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.search_stock_listview1, null);
        editText = (EditText) view.findViewById(R.id.edittext);
        if (editText != null) {
            editText.setOnFocusChangeListener(new SearchFocusListener(this));
        }
        
        AddStockViewListener addStockViewListener = new AddStockViewListener(this);
        
        // queryHistory and submitQuery both use this model, so neither works before initPopup has
        // run.
        dataModel = (StockDataManager)ServiceLocator.getNetworkService().getAudio();
        // Created with no cursor; its rows arrive through its filter, whose completion is reported
        // to onFilterComplete.
        adapter = new SearchLogAdapter(getContext(), null, dataModel);
        adapter.setAddClickListener(addStockViewListener);
        filter = adapter.getFilter();
        
        listView = (ListView) view.findViewById(R.id.historyquery);
        // The list starts on the filtering adapter; showPopup installs the history adapter each
        // time the popup opens.
        listView.setAdapter(adapter);
        if (listView != null) {
            listView.setOnItemClickListener(new SearchItemClickListener(this));
        }
        
        popup.setContentView(view);
        popup.setOutsideTouchable(true);
        popup.setTransparency(1, 0.8);

    }
    
    
    public static void runSearch(AndroidStockSearch1 androidStockSearch, String name, String code) {
        androidStockSearch.submitQuery(name, code);
    }

    private void submitQuery(String name, String code) {
        // Both name and code must be non-null and non-empty; otherwise the call does nothing and
        // the popup stays open.
        if(name != null && !"".equals(name) && code != null && !"".equals(code)) {
            editText.setText("");
            dismissPopup();
            // The self-stock frame closes first, so the stock goes to the main frame below it, as
            // the search dialog's does.
            ServiceLocator.getNetworkService().getEventBus().onBack();
            // The code's use is recorded before the two messages go out, first name and code as an
            // Argument, then the code alone; each envelope reads getEqModel().getCount() when it
            // is created.
            dataModel.updateStockFrequency(code);
            Argument argument = new Argument(name, code);
            Envelope envelope = new Envelope(getEqModel().getCount(), 1, argument);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
            envelope = new Envelope(getEqModel().getCount(), 23, code);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
        }
    }

    public static boolean isSearching(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.searching;
    }

    /**
     * Returns the value it just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setSearching(AndroidStockSearch1 androidStockSearch,
            boolean b) {
        androidStockSearch.searching = b;
        return b;
    }
    
    private void showPopup() {
        // Returns early while the popup is already showing, so a second request does not reload
        // history or move the popup.
        if (popup == null || popup.isShowing()) {
            return;
        }
        
        listView.setAdapter(historyAdapter);
        // Each opening runs a new query, so the history list reflects searches recorded since the
        // last opening.
        Cursor cursor = queryHistory();
        historyAdapter.changeCursor(cursor);
        int[] location = new int[2];
        this.getLocationInWindow(location);
        Log.d("kop", "location[0] = " + location[0]);
        Log.d("kop", "location[1] = " + location[1]);
        Log.d("kop", "location[3] = " + this.getWidth());
        
        // The popup is placed at this view's right edge in window coordinates and one view height
        // above its top; a view at (100, 300) sized 200 by 40 gives (300, 260).
        popup.showAt(location[0]+this.getWidth(), location[1]-this.getHeight(), 0);
        editText.requestFocus();

    }
    
    
    public static void setupWatcherFor(AndroidStockSearch1 androidStockSearch) {
        androidStockSearch.setupWatcher();
    }
    
    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void setupWatcher() {
        // With no popup edit box, no history adapter is created, and showPopup then has none to
        // install.
        if (editText != null) {
            AddStockViewListener addStockViewListener = new AddStockViewListener(this);
            historyAdapter = new SearchLogAdapter2(this, this.getContext(), queryHistory());
            historyAdapter.setAddClickListener(addStockViewListener);
            // addTextChangedListener keeps every watcher added, so each call to setupWatcher
            // attaches one more.
            editText.addTextChangedListener(new SearchTextWatcher(this));
        }
    }

    // Latest 10 entries of the search history.
    private Cursor queryHistory() {
        Cursor cursor = dataModel.getDatabase().querySearchLog(10);
        return cursor;
    }
    
    

    public static void showPopupFor(AndroidStockSearch1 androidStockSearch) {
        androidStockSearch.showPopup();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The popup exists only for views inflated from a layout; a view built in code without
        // inflation keeps popup null, so showPopup returns at once.
        initPopup();
    }

    public static EditText getEditText(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.editText;
    }

    public static ListView getListView(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.listView;
    }

    public static SearchLogAdapter2 getHistoryAdapter(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.historyAdapter;
    }

    public static SearchLogAdapter getAdapter(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.adapter;
    }

    public static Filter getFilter(AndroidStockSearch1 androidStockSearch) {
        return androidStockSearch.filter;
    }

    @Override
    public void onFilterComplete(int count) {
        // A count of 0 leaves the list as it is, so the history stays visible; with results, the
        // filtering adapter is installed unless the list already uses it or has no adapter, and
        // then refreshed.
        if(count > 0) {
            ListAdapter adapter = listView.getAdapter();
            if(adapter != null && adapter != this.adapter) {
                listView.setAdapter(this.adapter);
            }
            this.adapter.notifyDataSetChanged();
        }
        Log.d("kop", "count = " + count);
    }
    
}
