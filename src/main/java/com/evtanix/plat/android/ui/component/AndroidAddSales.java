/*
 * Shows the entries of a FrameDetailTableModel as a searchable list and reports the one the user
 * picks. After inflation the count label, search box, hint and list are looked up, and the list
 * gets an AddSalesAdapter. setEqModel then loads each FrameInfo into the adapter, hides the wait
 * hint and shows the total. Typing filters the adapter, and tapping a row stores its value as the
 * request string and dispatches an Envelope through the network service's fallback manager. Views
 * must be inflated before a model arrives, since refreshSales uses the hint and adapter without
 * null checks.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.AddSalesAdapter;
import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.FrameDetailTableModel;
import unnamed.FrameInfo;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public class AndroidAddSales extends RelativeLayout implements EqModelAccess, TextWatcher, AdapterView.OnItemClickListener{
	private String description;
	/**
	 * Null until a row is tapped; then the chosen FrameInfo's value as a decimal string, e.g. 600
	 * becomes "600".
	 */
	private String reqStr;
	
	private EditText searchEdit;
	private TextView salesCountView;
	
	private FrameDetailTableModel salesModel;
	private AddSalesAdapter salesAdapter;
	
	private TextView hintView;
	private ListView salesList;

	
	public AndroidAddSales(Context context) {
		super(context);
	}
	
	public AndroidAddSales(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public AndroidAddSales(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	private void initViews(){
		salesCountView = (TextView) findViewById(R.id.sales_count);
		searchEdit = (EditText) findViewById(R.id.salse_serch);
		searchEdit.addTextChangedListener(this);
		hintView = (TextView) findViewById(R.id.sales_hint);
		hintView.setVisibility(View.VISIBLE);
		// The wait text stays visible until refreshSales receives a non-empty item array.
		hintView.setText(getResources().getString(R.string.wait));
		
		salesList = (ListView) findViewById(R.id.sales_list);
		salesAdapter = new AddSalesAdapter(this);
		salesList.setFocusable(true);
		salesList.setOnItemClickListener(this);
		salesList.setAdapter(salesAdapter);
		
	}
	
	private void refreshSales(){
		if (salesModel == null)
			return ;
		FrameInfo[] components = salesModel.getItems();
		// A null model, or a null or empty item array, returns before touching the views, leaving
		// the old list and hint as they were.
		if (components == null || components.length <= 0)
			return ;
		hintView.setVisibility(View.INVISIBLE);
		// Clearing first makes each refresh replace the list rather than append to it.
		salesAdapter.clearItems();
		for (int i = 0; i < components.length; i++) {
			FrameInfo frame = components[i];
			salesAdapter.addSalesEntry(frame);
		}
		salesAdapter.setFiltering(true);
		
		if (salesCountView != null) {
			// The label reads 共N家 with N the item count, e.g. 12 items give 共12家.
			salesCountView.setText("共" + components.length + "家");
		}
	}
	
	public static ListView getSalesList(AndroidAddSales addSales){
		return addSales.salesList;
	}
	
	public static TextView getHintView(AndroidAddSales andoridAddSales){
		return andoridAddSales.hintView;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Guards calls that arrive before initViews has created the list and adapter.
		if (s == null || salesList == null || salesAdapter == null) {
			return;
		}
		String filterStr = s.toString();
		salesAdapter.filterByText(filterStr);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ComponentModel getEqModel() {
		return salesModel;
	}
	
	@Override
	public String getReqStr(){
		return reqStr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view instanceof AndroidSalesItem) {
			// Clearing the search box also triggers afterTextChanged, so the adapter is filtered
			// by the empty string.
			searchEdit.setText("");
			salesList.requestFocus();
			AndroidSalesItem item = (AndroidSalesItem) view;
			FrameInfo frameInfo = (FrameInfo)item.getEqModel();
			reqStr = "" + frameInfo.getValue();
			// The envelope carries the model's count, the number 1 and the tapped entry's name.
			Envelope envelope = new Envelope(salesModel.getCount(), 1, frameInfo.getName());
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		} 
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setEqModel(ComponentModel compModel) {
		if (compModel instanceof FrameDetailTableModel) {
			salesModel = (FrameDetailTableModel) compModel;
			refreshSales();
		}
	}

	@Override
	public void updateModel(ComponentModel compModel) {
		if (compModel.isChanged()) {
			setEqModel(salesModel);
		}
	}


	
}
