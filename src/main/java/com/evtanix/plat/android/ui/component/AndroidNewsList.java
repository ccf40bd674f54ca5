/*
 * A single-choice list of news items taken from a NewsListModel. Clicking an item sends the
 * clicked position and the third field of every item to the fallback manager. setEqModel registers
 * this view as the model's listener and fills the adapter directly. listModelChanged posts the
 * changed holder to the handler while holding the updateKey lock. The adapter is attached only
 * once fillAdapter finds at least one item, so the list shows nothing before that. Static
 * accessors expose the context, list name and model.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.Key;
import unnamed.KeyPair;
import unnamed.ListModelListener;
import unnamed.Log2;
import unnamed.NewsColumnHolder;
import unnamed.NewsListAdapter;
import unnamed.NewsListHandler;
import unnamed.NewsListModel;
import unnamed.ServiceLocator;
import unnamed.TripleEditModel;

public class AndroidNewsList extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess, ListModelListener {

	public static final int HANDLER_UPDATE = 1;

	private Context context;

	private String listName = "newlist";

	private int checkedItemIndex;

	private NewsListAdapter adapter;

	protected String description = "AndroidNewsList";

	/**
	 * Zero-length array used only as the lock object in listModelChanged.
	 */
	public final byte[] updateKey = new byte[0];

	private NewsListModel model;

	/**
	 * Number of adapter items after the last non-empty fill.
	 */
	private int count;

	private NewsListHandler handler;

	public AndroidNewsList(Context context) {
		this(context, null);
	}

	public AndroidNewsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AndroidNewsList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only TripleEditModel entries are added, so count can be smaller than the holder's count. For
	 * example, 10 items with 2 of another type give 8. setAdapter runs on every non-empty fill. An
	 * empty holder keeps the previous items and leaves the adapter unattached if none was attached
	 * yet.
	 */
	private void fillAdapter() {
		if (model != null) {
			NewsColumnHolder listHolder = model.getValueTable();
			int count = listHolder.getItemCount();
			if (count > 0) {
				adapter.clearItems();
				for (int i = 0; i < count; i++) {
					ComponentModel item = listHolder.getItem(i);
					if (item instanceof TripleEditModel) {
						TripleEditModel newsItem = (TripleEditModel) item;
						adapter.addItem(newsItem);
					}

				}
				this.count = adapter.getCount();
				this.setAdapter(adapter);
			}

		}
	}

	/**
	 * The adapter is created here but attached only by fillAdapter. checkedItemIndex -1 means no
	 * row is checked.
	 */
	private void init(Context context) {

		handler = new NewsListHandler(this);
		this.context = context;
		checkedItemIndex = -1;
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new NewsListAdapter(this);
		this.setFocusable(true);

	}

	public int getCheckedItemIndex() {
		return checkedItemIndex;
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public NewsListModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return "";
	}

	public void listModelChanged(NewsColumnHolder source) {
		synchronized (updateKey) {
			Message msg = new Message();
			msg.what = HANDLER_UPDATE;
			msg.obj = source;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Focuses the clicked row. Without a view, it builds a fresh row from the adapter that is not
	 * attached to this list.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log2 .trace("testdgd", "onItemClick");
		if (view != null) {
			view.requestFocus();
		}else{
			View rs = adapter.getView(position, null, null);
			rs.requestFocus();
		}
	}
	
	/**
	 * Calls performClick on the list itself instead of the superclass item click, so any
	 * OnItemClickListener is not invoked. For AndroidNewsItem rows, it collects getThird of every
	 * item in the model's holder, in order, into a Key and dispatches it with the clicked
	 * position. Every holder item is cast to TripleEditModel. It returns true whether or not
	 * anything was dispatched.
	 */
	public boolean performItemClick(View view, int position, long id) {
		super.performClick();
		Log2 .trace("testdgd", "performItemClick");
		if (model != null) {
			if (view != null && view instanceof AndroidNewsItem) {
				NewsColumnHolder columnHolder = model.dispatchData();
				if (columnHolder != null) {
					Key keyKey = columnHolder.getItems();
					if (keyKey.size() > 0) {
						Key key = new Key();
						int size = keyKey.size();
						int i = 0;
						for (i = 0; i < size; i++) {
							TripleEditModel item = (TripleEditModel) keyKey
									.get(i);
							key.add(item.getThird());
						}
						
						KeyPair keyPair = new KeyPair();
						keyPair.setPrimaryIndex(position);
						keyPair.setPrimary(key);
						Envelope envelope = new Envelope(model.getCount(), 20, keyPair);
						ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
						
					}
				}
			}
		}
		return true;
	}

	public void setDescription(String des) {
		this.description = des;
	}

	public void setEqModel(ComponentModel model) {
		if (model instanceof NewsListModel) {
			this.model = (NewsListModel) model;
			this.model.setListener(this);
			fillAdapter();
		}
	}

	/**
	 * Only records the index; the ListView's own checked state is not changed.
	 */
	public void setItemChecked(int checkedItemIndex) {
		this.checkedItemIndex = checkedItemIndex;
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
	
	public static Context getListContext(AndroidNewsList list){
		return list.context;
	}
	
	public static String getListName(AndroidNewsList list){
		return list.listName;
	}
	
	public static NewsListModel getModel(AndroidNewsList list){
		return list.model;
	}

}
