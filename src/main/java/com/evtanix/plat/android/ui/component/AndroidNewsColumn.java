/*
 * A single-choice list view that shows the items of a list-loader model and sends an envelope
 * carrying an item's unit to the network service's fallback manager, both when the list changes
 * and when a row is clicked. setEqModel registers this view as the model's listener.
 * newsListModelChanged stores the new holder in the model, flags it changed and posts
 * HANDLER_UPDATE with the model to the handler built in init. After updateModel has set
 * modelUpdated, each setEqModel refills the adapter through fillAdapter instead of calling
 * getValueTable. The static accessors expose the private context and model outside the instance.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.ComponentModel;
import unnamed.ListLoaderModel;
import unnamed.Log2;
import unnamed.NewsColumnAdapter;
import unnamed.NewsColumnHandler;
import unnamed.NewsListHolder;
import unnamed.NewsListListener;
import unnamed.NewsSource;
import unnamed.ServiceLocator;
import unnamed.ValueEditModel;

public class AndroidNewsColumn extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess, NewsListListener {

	/**
	 * Message code posted to the handler when the news list changes.
	 */
	public static final int HANDLER_UPDATE = 1;
	
	private Context context;
	private NewsColumnAdapter adapter;
	private ListLoaderModel model; 
	private NewsColumnHandler handler;
	/**
	 * Set by updateModel once a changed model arrives. Until then setEqModel only calls the
	 * model's getValueTable and does not fill the adapter.
	 */
	private boolean modelUpdated = false;

	public AndroidNewsColumn(Context context) {
		this(context, null);
	}

	public AndroidNewsColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AndroidNewsColumn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Replaces the adapter contents with the items of the holder from model.dispatchData, casting
	 * each one to ValueEditModel. An empty holder leaves the previous items in place, because
	 * clearItems runs only when count is above zero.
	 */
	private void fillAdapter() {
		if (model != null) {
			NewsListHolder newsListHolder = model.dispatchData();
			int count = newsListHolder.getItemCount();
			if (count > 0) {
				adapter.clearItems();
				for (int i = 0; i < count; i++) {
					ValueEditModel valueEdit = (ValueEditModel) newsListHolder
							.getItem(i);
					adapter.addItem(valueEdit);
				}
			}
		}
	}

	/**
	 * The handler bound to this view is created first, so posts from newsListModelChanged have a
	 * target. Single-choice mode makes the list call setChecked on rows that implement Checkable.
	 */
	private void init(Context context) {
		
		handler = new NewsColumnHandler(this);
		this.context = context;
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new NewsColumnAdapter(this);
		this.setOnItemClickListener(this);
		setAdapter(adapter);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return null;
	}
	
	/**
	 * Sorts the self stock codes from the audio data bridge and joins them with commas, with no
	 * trailing comma. For example, {"600001","000002"} gives "000002,600001". A null array returns
	 * null, and an empty array returns an empty string.
	 */
	public String getSelfStockCodeStr() {
		String[] str = ServiceLocator.getNetworkService().getAudio().getSelfStockCodes();
		StringBuffer stockCodes = new StringBuffer();
		if (str != null ) {
			Arrays.sort(str);
			for (int i = 0; i < str.length; i++) {
				if( i == str.length - 1){
					stockCodes.append(str[i]);
				} else {
					stockCodes.append(str[i] + ",");
				}
			}
		}else{
			return null;
		}
		return stockCodes.toString();
	}

	public void newsListClear() {

	}

	/**
	 * Marks the model as loading and stores the new holder, then posts HANDLER_UPDATE with the
	 * model so the view work runs on the handler's looper thread. model must already be set by
	 * setEqModel, since it is dereferenced here.
	 */
	public void newsListModelChanged(NewsSource source) {
		NewsListHolder newsList = (NewsListHolder)source;
		
		model.setChanged(true);//设置该模型正在加载标志
		model.setLoader(newsList);
		Message msg = new Message();
		msg.what = HANDLER_UPDATE;
		msg.obj = model;
		handler.sendMessage(msg);
		
		// The first item's unit goes out in the same kind of envelope that onItemClick sends, so
		// the first entry is dispatched without any user input.
		if (newsList.getItemCount() > 0) {
			String unit = ((ValueEditModel)newsList.getItem(0)).getUnit();
			if (unit != null) {
				Envelope envelope = new Envelope(model.getCount(), 20, unit);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			}
		}
	}

	public void newsUrlListChanged() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Only AndroidNewsColumnItem rows carry a model. The clicked item's unit is sent in an
	 * envelope built from the model's count and 20. model is dereferenced, so setEqModel must have
	 * run before any clicks.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (view != null && view instanceof AndroidNewsColumnItem) {
			AndroidNewsColumnItem newsColumnItem = (AndroidNewsColumnItem) view;
			ValueEditModel valueEdit = (ValueEditModel) newsColumnItem
					.getEqModel();

			if (valueEdit != null) {
				Log2 .debug("DGD", valueEdit.dispatchData());
				String unit = valueEdit.getUnit();
				if (unit != null) {
					Envelope envelope = new Envelope(model.getCount(), 20, unit);
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
				}
			}
		}
	}

	public void setDescription(String des) {

	}

	/**
	 * Models of any other type are ignored and leave the current model in place.
	 */
	public void setEqModel(ComponentModel model) {
		if (model instanceof ListLoaderModel) {
			this.model = (ListLoaderModel) model;
			this.model.setListener(this);
			if (modelUpdated) {
				fillAdapter();
			} else {
				this.model.getValueTable();
			}
		}
	}
	
	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			modelUpdated = true;
			setEqModel(model);
		}
	}

	public static Context getColumnContext(AndroidNewsColumn column){
		return column.context;
	}

	public static ListLoaderModel setModel(AndroidNewsColumn column, ListLoaderModel model){
		column.model = model;
		return model;
	}

	public static ListLoaderModel getModel(AndroidNewsColumn column){
		return column.model;
	}
}
