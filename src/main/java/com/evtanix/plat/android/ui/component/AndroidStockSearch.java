/*
 * A stock search panel: an autocomplete input fed by SearchLogAdapter suggestions and typed
 * through the custom StockKeyboardIme instead of the system keyboard, plus a history list of past
 * searches. onFinishInflate builds everything in initViews. Choosing a suggestion, choosing a
 * history row, or triggering the IME action (which takes the first suggestion) all lead to
 * submitSearch. submitSearch records the pick, refreshes the history cursor, calls onBack on the
 * event bus and then dispatches an Envelope carrying the stored model's count. The model passed to
 * setEqModel or updateModel is only stored, never drawn.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.Argument;
import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.ImeActionListener;
import unnamed.SearchLogAdapter;
import unnamed.SearchLogAdapter3;
import unnamed.ServiceLocator;
import unnamed.SoftKeyboardHideable;
import unnamed.StockDataManager;
import unnamed.StockKeyboardIme;
import unnamed.EqModelAccess;

public class AndroidStockSearch extends LinearLayout implements
		OnClickListener, OnFocusChangeListener, OnItemClickListener, EqModelAccess,
		ImeActionListener, SoftKeyboardHideable {
	protected String description = "AndroidStockSearch";
	private AutoCompleteTextView searchInput;
	private SearchLogAdapter suggestAdapter;
	private StockKeyboardIme keyboardHelper;
	private StockDataManager historyManager;

	private TextView searchLogTip;
	private ImageView tipImage;
	private ListView historyList;
	private ComponentModel eqModel;
	private SearchLogAdapter3 searchLogAdapter;

	public AndroidStockSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidStockSearch(Context context) {
		super(context);
	}

	private void initViews() {
		// historyManager has to be set first, because both the suggestion adapter and
		// getSearchLogCursor below read it.
		historyManager = (StockDataManager) ServiceLocator.getNetworkService()
				.getAudio();
		suggestAdapter = new SearchLogAdapter(getContext(), null,
				historyManager);
		searchInput = (AutoCompleteTextView) findViewById(R.id.stock_search_autocomplete);
		// Only an AndroidAutoCompleteTextView can report keyboard-hide requests back to this
		// panel.
		if (searchInput instanceof AndroidAutoCompleteTextView) {
			((AndroidAutoCompleteTextView) searchInput)
					.setOnHideSoftKeyboardListener(this);
		}
		if (searchInput != null) {
			// Suggestions start after a single typed character.
			searchInput.setThreshold(1);
			searchInput.setAdapter(suggestAdapter);
			searchInput.setOnItemClickListener(this);
			searchInput.setOnFocusChangeListener(this);
			searchInput.setOnClickListener(this);
			// Together with TYPE_NULL and a null movement method, this keeps the system keyboard
			// from opening; typing goes through the StockKeyboardIme bound just below.
			searchInput.setFocusable(false);
			searchInput.setFocusableInTouchMode(true);
			searchInput.setRawInputType(InputType.TYPE_NULL);
			searchInput.setMovementMethod(null);
			keyboardHelper = StockKeyboardIme.getInstance();
			keyboardHelper.bindInput(searchInput);
			keyboardHelper.setImeActionListener(this);
		}

		Cursor logCursor = getSearchLogCursor();
		
		// Search log controls - tips
		searchLogTip = (TextView) findViewById(R.id.search_log_tip);
		
		// Search log controls - image
		tipImage = (ImageView) findViewById(R.id.stock_search_tip);
		
		// Search log controls - list
		historyList = (ListView)findViewById(R.id.stock_search_history);
		searchLogAdapter = new SearchLogAdapter3(this, getContext(), logCursor);
		historyList.setAdapter(searchLogAdapter);
		historyList.setOnItemClickListener(this);
		
		// Without a search log, hide the list and its tip text;
		// otherwise hide the init image
		if (logCursor == null || !logCursor.moveToFirst()) {
			// moveToFirst is false for an empty cursor, so an empty log is treated the same as a
			// null one.
			historyList.setVisibility(View.GONE);
			searchLogTip.setVisibility(View.GONE);
		} else {
			tipImage.setVisibility(View.GONE);
		}
	}

	private void submitSearch(String stockCode, String stockName) {
		if (stockCode == null || stockName == null) {
			return;
		}
		// The keyboard is hidden and the input cleared before the selection is recorded and
		// dispatched.
		hideSoftKeyboard();
		searchInput.setText("");
		Argument arg = new Argument(stockCode, stockName);
		
		// Insert into stock data manager
		historyManager.updateStockFrequency(stockName);
		// A fresh query replaces the adapter's cursor, so the new pick shows up in the history
		// list right away.
		searchLogAdapter.changeCursor(getSearchLogCursor());

		// The search dialog closes first, so the stock goes to the frame below it.
		ServiceLocator.getNetworkService().getEventBus().onBack();
		// As in AndroidStockPrice, the message is an Envelope built from the stored model's count
		// and 1.
		Envelope e = new Envelope(getEqModel().getCount(), 1, arg);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(e);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return null;
	}

	public boolean hideSoftKeyboard() {
		// Returns true only when a visible custom keyboard was actually hidden.
		if (keyboardHelper != null && keyboardHelper.isShowing()) {
			keyboardHelper.hide();
			return true;
		} else {
			return false;
		}
	}

	public void onClick(View v) {
		if (v == searchInput) {
			// Tapping the input dismisses any system soft input and opens the custom keyboard in
			// its place.
			InputMethodManager i = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			i.hideSoftInputFromWindow(searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			keyboardHelper.show(true);
		}
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		// initViews runs before the superclass callback, and it needs the inflated children to be
		// present.
		super.onFinishInflate();
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (v == searchInput) {
			// Gaining focus shows the custom keyboard, and losing focus hides it.
			if (hasFocus) {
				keyboardHelper.show(true);
			} else {
				keyboardHelper.hide();
			}
		}
	}

	public void onImeAction() {
		// This acts only when the input's IME action id is 7 and at least one suggestion exists,
		// and it always submits suggestion 0; any exception is swallowed, leaving the panel
		// unchanged.
		if (searchInput != null && searchInput.getImeActionId() == 7
				&& suggestAdapter.getCount() > 0) {
			try {
				String stockCode = suggestAdapter.getCodeAt(0);
				String stockName = suggestAdapter.getNameAt(0);
				submitSearch(stockCode, stockName);
			} catch (Exception e) {
			}
		}
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The item comes either from the history list or from the suggestions
		String stockName = null;
		String stockCode = null;
		// The position indexes the history adapter when the tap came from the history list, and
		// the suggestion adapter otherwise.
		if (parent == historyList) {
			stockName = searchLogAdapter.getLogText(position);
			stockCode = searchLogAdapter.getLogExtra(position);
		}
		else{
			stockName = suggestAdapter.getNameAt(position);
			stockCode = suggestAdapter.getCodeAt(position);
		}
		
		if (stockName != null) {
			
			// After a successful pick, the empty-state image gives way to the history list and its
			// tip.
			tipImage.setVisibility(View.GONE);
			searchLogTip.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			
			submitSearch(stockCode, stockName);
		}
	}

	public void setDescription(String arg0) {
		description = arg0;
	}

	public void setEqModel(ComponentModel eqModel) {
		this.eqModel = eqModel;
	}

	/**
	 * Unlike the other components, the model is stored here without checking isChanged.
	 */
	public void updateModel(ComponentModel eqModel) {
		this.eqModel = eqModel;
	}
	
	/**
	 * At most 10 entries, as returned by querySearchLog.
	 */
	public Cursor getSearchLogCursor() {
		Cursor cursor = historyManager.getDatabase().querySearchLog(10);
		return cursor;
	}
}
