/*
 * A paged news list view that loads more pages as the user scrolls to the footer, marks items as
 * read, and tells the fallback manager which item was opened. setEqModel registers this view as
 * the URL and news listener of a NewsPageModel. newsListModelChanged stores each new page holder
 * in the model and posts HANDLER_UPDATE to listHandler. After updateModel has set modelUpdated,
 * each setEqModel appends the page through fillAdapter. The scroll callbacks compare the last
 * visible position with loadedCount to request the next page, and the scrolling flag blocks repeat
 * requests until the next idle state.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AbstractDataBridge;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.FootViewRemovalListener;
import unnamed.Key;
import unnamed.KeyPair;
import unnamed.NewsGroupAdapter;
import unnamed.NewsGroupFooterRemover;
import unnamed.NewsGroupHandler;
import unnamed.NewsGroupHolder;
import unnamed.NewsListListener;
import unnamed.NewsPageModel;
import unnamed.NewsSource;
import unnamed.PageLayoutInflater;
import unnamed.ProfileEditModel;
import unnamed.ReadStateView;
import unnamed.AppUtils;
import unnamed.ServiceLocator;

public class AndroidNewsGroup extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, EqModelAccess, NewsListListener, FootViewRemovalListener {
	public static final int HANDLER_UPDATE = 1;
	public static final int HANDLER_CLEARLIST = 2;
	public static final int HANDLER_INVALIDATE = 3;
	
	private Context context;
	private NewsGroupAdapter adapter;
	private View footerView;
	private NewsPageModel model;
	private int itemLayoutId;
	/**
	 * Starts true, so onScroll requests nothing until the first idle scroll state. It is set back
	 * to true after each page request.
	 */
	private boolean scrolling = true;
	private boolean modelUpdated = false;
	private int pageSize = 20;
	/**
	 * Compared with the holder's total to decide when the footer goes away and whether another
	 * page exists.
	 */
	private int loadedCount = 0;//当前已经加载的数量
	/**
	 * Shared by all instances and overwritten in each init, so the static notifyListInvalidate
	 * reaches only the most recently created group.
	 */
	private static NewsGroupHandler handler;
	/**
	 * Bound to this instance, so its own list messages reach it.
	 */
	private NewsGroupHandler listHandler;

	public AndroidNewsGroup(Context context) {
		this(context, null);
	}

	public AndroidNewsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AndroidNewsGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The model's dispatchData flag marks a first page: the adapter is cleared, loadedCount
	 * restarts at the page's count, and the footer is re-added if missing. Later pages add to
	 * loadedCount. When loadedCount equals the holder's total, for example 20 + 20 + 5 of 45, the
	 * footer is removed. The first-page flag is cleared with setLoaded(false) only after the items
	 * are appended.
	 */
	private void fillAdapter() {
		if (model != null) {
			
			NewsGroupHolder listHolder = model.getValueTable();
			int count = listHolder.getItemCount();
			
			if (count > 0) {
				if(model.dispatchData()){//true表明是首次加载
					adapter.clearItems();
					loadedCount = count;
					if (this.getFooterViewsCount() == 0) {
						this.addFooterView(footerView);
					}
				}else{
					loadedCount += count;
				}
				
				if(loadedCount == listHolder.getTotal()){
					this.removeFooterView(footerView);
				}
				
				for (int i = 0; i < count; i++) {
					ProfileEditModel item = (ProfileEditModel) listHolder.getItem(i);
					// path is only logged; every item is added whatever its value.
					String path =item.dispatchData();
					if(path==null){
						path="ken";
					}
					Log.e("ken", "AndroidNewsGroup -> initViews -> seq = "+path);
					adapter.addItem(item);
				}
				
				if(model.dispatchData()){
					model.setLoaded(false);
				}
				
			}
		}
	}

	/**
	 * The first attribute of the newsGroup styleable supplies the item layout id, which later
	 * picks the read-state part in checkNewsRead and onItemClick. Without attrs it stays 0, which
	 * matches neither layout. The footer is added before setAdapter, which older ListView versions
	 * require.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					ComponentStyles.newsGroup);

			itemLayoutId = arr.getResourceId(0, 0);
			arr.recycle();
		}

		listHandler = new NewsGroupHandler(this);
		handler = listHandler;

		this.context = context;
		adapter = new NewsGroupAdapter(this);
		PageLayoutInflater pageLayoutInflater = (PageLayoutInflater)ServiceLocator.getCacheService();
		this.footerView = pageLayoutInflater.inflateViewGroup(R.layout.view_progressbar);
		this.addFooterView(footerView);
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setOnItemClickListener(this);
		this.setOnScrollListener(this);
		setAdapter(adapter);
	}
	
	/**
	 * Reads the sequence number from dispatchData and the update time from getPort in yyyy-MM-dd
	 * HH:mm:ss form. It returns true only when both parse, the layout maps to part 2 (company
	 * news) or part 1 (news group), and queryNewsState on the data bridge returns 2. A sequence
	 * that does not parse stays -1 and gives false.
	 */
	private boolean checkNewsRead(ProfileEditModel editModel) {
		if (editModel != null) {
			String seqStr = editModel.dispatchData();
			int seq = -1;
			if (seqStr != null && !"".equals(seqStr)) {
				try {
					seq = Integer.parseInt(seqStr);
				} catch (NumberFormatException e) {
					Log.d("kop", "Integer.parseInt error!");
				}
			}
			long updateTime = 0;
			String time = editModel.getPort();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date currentDate = null;
			try {
				currentDate = formatter.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(currentDate == null)
				return false;
			updateTime = currentDate.getTime();
			if (seq == -1 || updateTime <=0 ) {
				return false;
			}
			int part = -1;
			AbstractDataBridge curDataBridge = ServiceLocator.getNetworkService().getAudio();
			if (itemLayoutId == R.layout.view_companynews_item) {
				part = 2;
				int readState = curDataBridge.queryNewsState(seq, part, updateTime);
				
				if (readState == 2) {
					return true;
				}
			}
			else if (itemLayoutId == R.layout.view_newsgroup_item){
				part = 1;
				int readState = curDataBridge.queryNewsState(seq, part, updateTime);
				if (readState == 2) {
					return true;
				}
			}
			else {
				return false;
			}
		}
		return false;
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
	 * Clearing is posted to this instance's handler rather than done inline.
	 */
	public void newsListClear() {
		Message msg = new Message();
		msg.what = HANDLER_CLEARLIST;
		listHandler.sendMessage(msg);
	}

	/**
	 * model must already be set by setEqModel, since it is dereferenced. The adapter is updated
	 * later, when listHandler processes HANDLER_UPDATE.
	 */
	public void newsListModelChanged(NewsSource source) {
		NewsGroupHolder newsListHolder = (NewsGroupHolder) source;
		
		model.setChanged(true);//设置该模型正在加载标志
		model.setListModel(newsListHolder);
		Message msg = new Message();
		msg.what = HANDLER_UPDATE;
		msg.obj = model;
		listHandler.sendMessage(msg);
	}

	public void newsUrlListChanged() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Builds two parallel keys over every adapter row: passwords, and sequence strings with null
	 * stored as "". It then marks the clicked item read under the part derived from the layout and
	 * dispatches a KeyPair holding the clicked position and that part. The row's read marker is
	 * hidden when the view implements ReadStateView. A position equal to or past the adapter
	 * count, such as the footer row, does nothing.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.d("DGD", "position:" + position);
		if (position >= 0 && adapter != null 
				&& adapter.getCount() > position) {
			Log.d("kop", "newgroup_AndroidNewsGroup");
			int i = 0;
			Key key = new Key();
			Key valueTable = new Key();
			for (i = 0; i < adapter.getCount(); i++) {
				ProfileEditModel temp = (ProfileEditModel) adapter.getModel(i);
				key.add(temp.getPassword());
				String path = temp.dispatchData(); 
				if (path == null) {
					path = "";
				}
				valueTable.add(path);
			}
			int part = -1;
			ProfileEditModel temp = (ProfileEditModel) adapter.getModel(position);
			if (null != temp) {
				if (itemLayoutId == R.layout.view_companynews_item) {
					part = 2;
				}
				else if (itemLayoutId == R.layout.view_newsgroup_item){
					part = 1;
				}
				setReadMarkToDatabase(temp.dispatchData(), part);
			}
			KeyPair keyPair = new KeyPair();
			keyPair.setPrimaryIndex(position);
			keyPair.setPrimary(key);
			keyPair.setSecondary(valueTable);
			keyPair.setSecondaryIndex(part);
			Envelope envelope = new Envelope(model.getCount(), 20, keyPair);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			AppUtils.appendLog("position = " + position);
			if (null != view &&  view instanceof ReadStateView) {
				((ReadStateView)view).setHasReadViewInVisable();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Acts only while scrolling is false, that is, after an idle state. It loads the next page
	 * when the total exceeds loadedCount and the last visible position equals loadedCount, which
	 * is the footer's position when there are no headers. For example, with 20 of 45 loaded, the
	 * footer showing at position 20 requests page currentPage + 1. Setting scrolling to true stops
	 * the following onScroll calls from requesting again.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("DGD", "firstVisibleItem="+firstVisibleItem +
				" visibleItemCount=" +visibleItemCount+
				" totalItemCount=" +totalItemCount);
		
		if(!scrolling){
			if(model != null && model.getValueTable().getTotal() > loadedCount
				&& getLastVisiblePosition() == loadedCount){
				
				model.setPageNumber(model.getValueTable().getCurrentPage() + 1);
				model.refreshModel();
				scrolling = true;
			}
		}
	}

	/**
	 * Idle repeats the next-page check from onScroll, which covers a list that stops with the
	 * footer already visible. Fling and touch scroll set scrolling, which blocks loads from
	 * onScroll. Any exception is logged and not rethrown.
	 */
	public void onScrollStateChanged(AbsListView view, int state) {
		try {
			Log.d("DGD", "state:" + state);
			switch (state) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				scrolling = false;
				Log.d("DGD", "getLastVisiblePosition():" + this.getLastVisiblePosition());
				
				if(model != null && model.getValueTable().getTotal() > loadedCount
						&& getLastVisiblePosition() == loadedCount){
						
						model.setPageNumber(model.getValueTable().getCurrentPage() + 1);
						model.refreshModel();
						scrolling = true;
					}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;

			}
		} catch (Exception e) {
			Log.e("AndroidNewsGroup", "Monkey test catch exception:" + Log.getStackTraceString(e));
		}
		

	}
	
	/**
	 * Footer removal is posted to listHandler, so it runs on the handler's thread after the
	 * messages already queued.
	 */
	public void removeFootView() {
		listHandler.post(new NewsGroupFooterRemover(this));
	}

	public void setDescription(String des) {

	}

	/**
	 * Nothing is loaded until updateModel has run once, because fillAdapter runs only when
	 * modelUpdated is set.
	 */
	public void setEqModel(ComponentModel model) {
		if (model instanceof NewsPageModel) {
			this.model = (NewsPageModel) model;
			this.model.setUrlListener(this);
			this.model.setNewsListener(this);
			if (modelUpdated) {
				fillAdapter();
			}
		}
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			modelUpdated = true;
			setEqModel(model);
		}
	}
	
	public static Context getGroupContext(AndroidNewsGroup list){
		return list.context;
	}
	
	public static NewsPageModel setModel(AndroidNewsGroup list, NewsPageModel model){
		list.model = model;
		return list.model;
	}
	
	public static NewsPageModel getModel(AndroidNewsGroup list){
		return list.model;
	}
	
	public static NewsGroupAdapter getNewsAdapter(AndroidNewsGroup group){
		return group.adapter;
	}
	
	public static int getItemLayoutId(AndroidNewsGroup group){
		return group.itemLayoutId;
	}
	
	public static View getFooterView(AndroidNewsGroup group){
		return group.footerView;
	}

	public static boolean isNewsRead(AndroidNewsGroup list, ProfileEditModel editModel) {
		return list.checkNewsRead(editModel);
	}
	
	/**
	 * Parses path as a sequence number. The read mark is written only when the number parses and
	 * part is not -1, which happens when the layout matched neither news layout.
	 */
	public static void setReadMarkToDatabase(String path, int part) {
		int seq = -1;
		if (path != null && !"".equals(path)) {
			try {
				seq = Integer.parseInt(path);
			} catch (NumberFormatException e) {
				Log.d("ken", "Integer.parseInt error!");
			}
		}
		Log.e("=====AndroidNewsGroup", "seq:" + seq);
		if (seq != -1) {
			if (part != -1) {
				Log.e("=====AndroidNewsGroup", "part:" + part + " seq:" + seq);
				ServiceLocator.getNetworkService().getAudio().updateNewsReaded(seq, part);
				Log.e("=====AndroidNewsGroup", "stockManager.updateNewsReaded(seq, part);");
			}
		}
	}
	
	/**
	 * Shows how old the update time is. Under one hour it shows minutes, under one day hours, from
	 * 1 to 29 days days, and from 30 days on the yyyy-MM-dd date. For example, 26 hours ago gives
	 * "1天前" and 90 minutes ago gives "1小时前". A time more than a minute in the future sets no text.
	 */
	public static void showUpdatime(TextView textView, ProfileEditModel editModel) {
		if (textView == null || editModel == null) {
			return ;
		}
		String time = editModel.getPort();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date currentDate = null;
		try {
			currentDate = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (null == currentDate) {
			return ;
		}
		
		long timeInterVal = System.currentTimeMillis() - currentDate.getTime();
		long dayInterVal = timeInterVal / (24 * 60 * 60 * 1000);
		
		if (dayInterVal < 30) {
			if (dayInterVal > 0) {
				textView.setText(dayInterVal + "天前");
			}
			else {
				long hourInterVal = timeInterVal / (60 *60 * 1000);
				if (hourInterVal > 0) {
					textView.setText(hourInterVal + "小时前");
				}
				else {
					long minIterInterVal = timeInterVal / (60 * 1000);
					if (minIterInterVal >= 0) {
						textView.setText(minIterInterVal + "分钟前");
					}
				}
			}
		}
		else {
			formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			textView.setText(formatter.format(currentDate));
		}
		
	}

	/**
	 * Goes through the static handler, so only the most recently created group receives
	 * HANDLER_INVALIDATE.
	 */
	public static void notifyListInvalidate() {
		Message msg = new Message();
		msg.what = HANDLER_INVALIDATE;
		handler.sendMessage(msg);
	}
}
