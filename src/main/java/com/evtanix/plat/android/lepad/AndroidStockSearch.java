/*
 * Turns an edit box into a stock search whose suggestions come from a SearchLogAdapter filter and
 * appear in a popup list below the field. beforeTextChanged records whether the popup was up, and
 * afterTextChanged then filters once minQueryLength characters exist, or dismisses the popup
 * otherwise. onFilterComplete shows or hides the popup depending on the match count, attachment
 * and window focus. Choosing a row clears the text, updates that stock's frequency in
 * StockDataManager and dispatches Envelopes of types 1 and 7. onFinishInflate creates the popup,
 * adapter and filter, so it must run before any text change or showDropDown.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidEdit;

import unnamed.AddStockClickListener;
import unnamed.Argument;
import unnamed.Envelope;
import unnamed.Log2;
import unnamed.SearchClearRunnable;
import unnamed.SearchLogAdapter;
import unnamed.SearchTouchListener;
import unnamed.ServiceLocator;
import unnamed.StockDataManager;

public class AndroidStockSearch extends AndroidEdit implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Filter.FilterListener,  TextView.OnEditorActionListener {

	private Filter queryFilter;

	private SearchLogAdapter suggestAdapter;

	private boolean wasPopupShowing;

	private ListView listView;

	private PopupView popup;

	private Drawable itemBackground;

	private SearchClearRunnable popupListener;
	
	private StockDataManager stockModel;

	
	/**
	 * Raised on attach and lowered on detach; onFilterComplete acts only while it is positive, so
	 * results that arrive after detach open no popup.
	 */
	private int attachCount = 0;

	private int minQueryLength = 1;

	/**
	 * Passed to the PopupView constructor and applied again each time showDropDown opens the
	 * popup.
	 */
	private int popupWidth = 320;

	private int popupHeight = 480;
	private int popupOffsetX = -50;
	private int popupOffsetY = 50;

	private int queryViewId = R.id.stock_search_query;
	

	public AndroidStockSearch(Context context) {
		super(context);
	}

	public AndroidStockSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidStockSearch(Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// Accessor used by the helper listeners.
	public static ListView getListView(AndroidStockSearch search) {
		return search.listView;
	}

	/**
	 * Builds the list once, on the first showDropDown, wiring the adapter and listeners and making
	 * it the popup content; later calls reuse it.
	 */
	private void ensureListView() {
		if(listView ==null){
			popupListener = new SearchClearRunnable(this);
			listView = (ListView)LayoutInflater.from(getContext()).inflate(R.layout.search_stock_listview, null);
			listView.setAdapter(suggestAdapter);
			listView.setVerticalFadingEdgeEnabled(true);
			listView.setOnItemClickListener(this);
			listView.setFocusable(true);
			listView.setFocusableInTouchMode(true);
			listView.setOnItemSelectedListener(this);
			popup.setContentView(listView);
		}else{
			ViewGroup container = (ViewGroup) popup.getContentView();
		}
	}

	private void selectStock(String name, String code) {
		// A null name or code leaves the text and the model untouched.
		if (code != null && name != null) {
			setText("");
			Argument arg = new Argument(name, code);
			stockModel.updateStockFrequency(code);
			Envelope event = new Envelope(this.getEqModel().getCount(), 1, arg);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
			Envelope event1 = new Envelope(this.getEqModel().getCount(), 7);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event1);
		}
	}

	// Accessor used by the helper listeners.
	public static PopupView getPopup(AndroidStockSearch search) {
		return search.popup;
	}

	public void dismissDropDown() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
		Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Passing null clears any completions shown by the input method.
			imm.displayCompletions(AndroidStockSearch.this, null);
		}
		popup.dismiss();
	}

	public void doAfterTextChanged(Editable text) {
		// debounce skipping
		if (wasPopupShowing && !isPopupShowing()) {
			return;
		}

		// the drop down is shown only when a minimum number of characters
		// was typed in the  edit box
		if (enoughToFilter()) {
			if (queryFilter != null) {
				Editable myText = getText();
				// Passing this as listener routes the result to onFilterComplete, which decides
				// whether the popup shows.
				queryFilter.filter(myText, this);
			}
		}else {
			dismissDropDown();
			if (queryFilter != null) {
				// No listener is given here, so onFilterComplete is not called for this reset.
				queryFilter.filter(null);
			}
		}
	}

	public void doBeforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Get whether the popup was showing so that we can debounce text
		// changed events during completion
		wasPopupShowing = isPopupShowing();
	}

	public boolean enoughToFilter() {
		// With minQueryLength at 1, any non-empty text is enough.
		return getText().length() >= minQueryLength;
	}

	public boolean isPopupShowing() {
		return popup.isShowing();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachCount++;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed before detaching, so it is not left showing for a detached view.
		dismissDropDown();
		attachCount--;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		itemBackground = getContext().getResources().getDrawable(R.drawable.selectitem_zixuangu);
		popup = new PopupView(getContext(), popupWidth,popupHeight,1,0.5);
		popup.setFrameColor(getContext().getResources().getColor(R.color.popup_view_framecolor));
		popup.setFillColor(getContext().getResources().getColor(R.color.popup_view_bgcolor));
		popup.setArrowHeight(30);
		popup.setArrowWidth(24);
		// The manager is shared with the adapter, and selectStock updates frequencies through it.
		stockModel = (StockDataManager)ServiceLocator.getNetworkService().getAudio();
		suggestAdapter = new SearchLogAdapter(getContext(),null,stockModel);
		AddStockClickListener addListener = new AddStockClickListener(this);
		suggestAdapter.setAddClickListener(addListener);		
		queryFilter = suggestAdapter.getFilter();
		setOnEditorActionListener(this);
		// Registers this view as its own text watcher, so edits reach doBeforeTextChanged and
		// doAfterTextChanged.
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		doBeforeTextChanged(s, start, count, after);
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		doAfterTextChanged(s);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		String name = null;
		String code = null;
		// Only clicks on the popup list are handled; any other parent leaves code null and nothing
		// happens.
		if(parent==listView){
			code = suggestAdapter.getNameAt(position);
			name = suggestAdapter.getCodeAt(position);
		}		
		if (code != null) {
			selectStock(name, code);
			dismissDropDown();
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long rowId) {
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search and every other editor action alike rerun the filter; returning false leaves
		// default handling in place.
		switch (actionId) {
	     case EditorInfo.IME_ACTION_SEARCH:
	    	 doAfterTextChanged(v.getEditableText());
		    break;
	     default:
	    	 doAfterTextChanged(v.getEditableText());
	    	 break;
		}
		return false;
	}

	
	@Override
	public void onFilterComplete(int count) {
		// dismiss popup if nothing to suggest
		if (attachCount > 0) {
			// No matches or too little text closes the popup; matches open it only while the
			// window has focus.
			if (count <= 0 || !enoughToFilter()) {
				dismissDropDown();
			} else if(hasWindowFocus()){
				showDropDown();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}


	public void showDropDown() {
		ensureListView();
		// Sizing, touch handling and placement are applied only when opening, so repeated filter
		// results just refresh the list.
		if (!isPopupShowing()) {
			popup.setWidth(popupWidth); 
			popup.setHeight(popupHeight);
			popup.setInputMethodMode(1);
			popup.setOutsideTouchable(true);		
			popup.setTouchInterceptor(new SearchTouchListener(this));

			int[] location = new int[2];
			getLocationInWindow(location);
			Log2.d("popwindow", "InWindow x = "+location[0] + " | y = "+location[1]);
			popup.setArrowPosition(1,0.8);
			// The anchor is the field's horizontal middle, two field heights below its top. For
			// example, location (100, 200) with width 300 and height 40 gives (250, 280).
			popup.showAt(location[0]+getWidth()/2,location[1]+getHeight()*2,0);			
			listView.setSelection(-1);
			listView.requestFocus();
			// Runs SearchClearRunnable after the current message, once the popup has been shown.
			post(popupListener);
		}
	}
}
