/*
 * A ListView that shows the rows of a BaseTableModel through a SimpleTableAdapter and turns taps,
 * scrolls and context-menu picks into Envelope messages sent through the network service's
 * fallback manager. setupTable runs once from onFinishInflate and creates a BaseTable placeholder
 * model, the adapter and the listeners. setEqModel later swaps in the real model, pushes its rows
 * into the adapter, and loads context-menu entries when the model's extra id changes. Scroll,
 * touch and click handling compare the visible positions with the model's loaded window, which
 * runs from getMinValue for getValueTable rows, to decide whether to request data or ignore a
 * click.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AbstractTable;
import unnamed.AndroidUiManager;
import unnamed.Argument;
import unnamed.BaseTable;
import unnamed.BaseTableModel;
import unnamed.CheckFlagListener;
import unnamed.ColumnArrayModel;
import unnamed.ComponentModel;
import unnamed.DataRangeProvider;
import unnamed.EqModelAccess;
import unnamed.EqModelAccessL;
import unnamed.Envelope;
import unnamed.ListNode;
import unnamed.Log2;
import unnamed.ModelElement;
import unnamed.LabeledItem;
import unnamed.ServiceLocator;
import unnamed.SimpleTableAdapter;
import unnamed.SimpleTableLongClickListener;
import unnamed.SimpleTableMenuClickListener;
import unnamed.StockIconItem;
import unnamed.SubItem;
import unnamed.TableListener;

public class AndroidSimpleTable 
			extends ListView 
			implements EqModelAccessL,View.OnClickListener,AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener,DataRangeProvider,TableListener,CheckFlagListener{
	
	/**
	 * Null until setupTable installs a BaseTable; setEqModel replaces it with each accepted model.
	 */
	public BaseTableModel model;
	private SimpleTableAdapter adapter;
    /**
     * True during a drag or fling, and set again by invokeRequestData when it sends a request;
     * cleared on idle.
     */
    private boolean scrolling;
    /**
     * The position of the last tapped result row, as text; getReqStr returns it.
     */
    private String reqStr;
    /**
     * The first visible position when the last notice was sent, so an idle stop sends a new notice
     * only when the top row has moved.
     */
    private int lastFirstVisible = 0;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Format string with three numeric arguments: the model's max value, then the first and last
     * visible positions, both 1-based.
     */
    private String noticeFormat;
    private ColumnArrayModel resultModel;
    private StockIconItem stockModel;
    /**
     * SubItem entries loaded for the model's extra id; null until loadMenuItems finds a ListNode.
     */
    private List menuItems;
    private String loadingText;
    protected String description = "AndroidSimpleTable";    	
    /**
     * The row pressed for the context menu; -1 until the static setter stores one.
     */
    private int contextMenuPosition = -1;
    private final MenuItem.OnMenuItemClickListener menuClickListener = new SimpleTableMenuClickListener(this);
    private final OnItemLongClickListener itemLongClickListener = new SimpleTableLongClickListener(this);

    public static final String TAG = "AndroidSimpleTable";

    
	/**
	 * Stores the position in the given table and returns that same value.
	 */
	public static int setContextMenuPosition(AndroidSimpleTable other, int i) {
		return other.contextMenuPosition = i;
	}

	public static StockIconItem getStockModel(AndroidSimpleTable table) {
		return table.getStockModel();
	}

	public static ColumnArrayModel getResultModel(AndroidSimpleTable table) {
		return table.getResultModel();
	}

	public AndroidSimpleTable(Context context) {
		super(context);
	}

	public AndroidSimpleTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidSimpleTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The adapter must exist before setAdapter and reSetData can use it. The loading text is read
	 * here, so a placeholder built earlier would carry a null label.
	 */
	private void setupTable() {
		model = new BaseTable();
		adapter = new SimpleTableAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnScrollListener(this);
		noticeFormat = getResources().getString(R.string.list_notice);
		loadingText = getResources().getString(R.string.list_loading);
		setOnItemLongClickListener(itemLongClickListener);
        // Each adapter item that is a non-null View gets its background child wired to onClick,
        // which toggles the price flag.
        for(int i = 0; i < adapter.getCount(); i++) {
            View view = (View) adapter.getItem(i);
            if(view != null) {
                View item = view.findViewById(R.id.view_simple_table_item_background);
                item.setOnClickListener(this);
            }
        }
	}

	public SimpleTableAdapter getSimpleTableAdapter(){
		return adapter;
	}

	public void setSimpleTableAdapter(SimpleTableAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Toggles the flag only on a BaseTable model; any other model type is left unchanged.
	 */
	public void reversalPriceSwitch() {
		if ((model != null) && (model instanceof BaseTable)) {
			BaseTable baseTable = (BaseTable) model;
			baseTable.toggleFlag();
		}
	}



	@Override
	public ComponentModel getEqModel() {
		return model;
	}

	@Override
	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof BaseTableModel) {
			int oldId = 0;
			if(model!=null)
				oldId = model.getExtra();
			reSetData((BaseTableModel)eqModel);
			model = (BaseTableModel) eqModel;
            model.setUpdater(this);
			int newId = eqModel.getExtra();
			if((newId > 0) && (newId!=oldId)) {
				loadMenuItems();
				((AndroidUiManager) ServiceLocator.getNetworkService().getEventBus()).getActivity().registerForContextMenu(this);
			}
		}
	}

	/**
	 * Looks up the node for the model's extra id and keeps only its SubItem children; if the node
	 * is not a ListNode, menuItems keeps its earlier value.
	 */
	private void loadMenuItems() {
		int id = model.getExtra();
		ModelElement don = ServiceLocator.getNetworkService().getToasts().getModel(id);
		if(don instanceof ListNode) {
			ListNode listNode = (ListNode) don;
			menuItems = new ArrayList(listNode.childCount());
			for(Iterator it=listNode.applyMetadata(); it.hasNext(); ) {
				LabeledItem child = (LabeledItem) it.next();
				if(child instanceof SubItem)
					menuItems.add((SubItem) child);
			}
		}
	}

	public void setModel(AbstractTable model) {

	}

    /**
     * Hands the model's rows straight to the adapter, so it needs the adapter that setupTable
     * creates.
     */
    public void reSetData(BaseTableModel model) {
		ComponentModel [] items = model.getRows();
		adapter.setItems(items);
    }

	@Override
	public void tableModelChanged(AbstractTable table) {

	}

	public AbstractTable getTableModel() {
		return null;
	}

	/**
	 * Overrides View.getId to return the model's row count, or 0 with no model; onItemClick uses
	 * this value as the Envelope id.
	 */
	@Override
	public int getId() {
		return (model != null) ? model.getCount() : 0;
	}

	@Override
	public void setDescription(String info) {
		description = info;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getClassType() {
		return 15;
	}

	/**
	 * From here through getSelectedCellColumn, the table-style setters ignore their argument and
	 * the getters return fixed false, 0 or null.
	 */
	public int getCellHeight() {
		return 0;
	}

	public void setDefaultCellHeight(int height) {
	}

	public boolean isShowVerticalTableLines() {
		return false;
	}

	public void setShowVerticalTableLines(boolean show) {
	}

	public boolean isShowHorizontalTableLines() {
		return false;
	}

	public void setShowHorizontalTableLines(boolean show) {
	}

	public boolean isTableFitsHorizontally() {
		return false;
	}

	public int getBorderLineWidth() {
		return 0;
	}

	public void setBorderLineWidth(int width) {
	}

	public int getRowPadding() {
		return 0;
	}

	public void setRowPadding(int padding) {
	}

	public int getColPadding() {
		return 0;
	}

	public void setColPadding(int padding) {
	}

	public void setHeadersFontSize(float size) {
	}

	public void setValuesFontSize(float size) {
	}

	public void setValuesColor(int color) {
	}

	public void setHeadersColor(int color) {
	}

	public void setBorderLineColor(int color) {
	}

	public boolean moveAction(MotionEvent e) {
		return false;
	}


	public boolean isCursorOn() {
		return false;
	}

	public void setCursorOn(boolean on) {
	}

	public void setCellCursorEnable(boolean enable) {
	}

	public void setCursorColor(int color) {
	}

	public int[] getItemIndexAt(int x, int y) {
		return null;
	}

	public int getSelectedCellRow() {
		return 0;
	}

	public int getSelectedCellColumn() {
		return 0;
	}

	/**
	 * Re-applies the model only when it reports a change, so unchanged pushes do not reload the
	 * adapter.
	 */
	@Override
	public void updateModel(ComponentModel model) {
		if (model.isChanged())
			setEqModel(model);
	}

    /**
     * On idle, checks the loaded window first and then sends a notice only if the top row moved.
     * Example: the top row goes from 0 to 30 and a notice is sent; a second idle stop at 30 sends
     * none.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
            invokeRequestData();
			if(lastFirstVisible != getFirstVisiblePosition()){
				sendNoticeRequest();
				lastFirstVisible = getFirstVisiblePosition();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;

			break;
		default:
			break;
		}

		this.scrollState = scrollState;
	}


    /**
     * Nothing is sent while the max value is 0 or less. Example: max 200 with rows 10 to 19
     * visible formats 200, 11 and 20 into the notice, which goes out as type 6 under the model's
     * count.
     */
    private void sendNoticeRequest() {
        if(model.getMaxValue() > 0) {
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            int adjustedMax = model.getMaxValue();
            String noticeStr = String.format(noticeFormat,adjustedMax,first+1,last+1);
            Envelope env = new Envelope(model.getCount(),6,noticeStr);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(env);
        }
    }

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    /**
     * setupTable runs only here, so a table built in code without inflation keeps a null model and
     * adapter.
     */
    @Override
    public void onFinishInflate() {
    	super.onFinishInflate();
    	setupTable();
    }
    
    @Override
    public void onClick(View view) {
        // Toggles the model's flag and notifies the adapter so the rows redraw with their other
        // value pair.
        if(view != null){
            reversalPriceSwitch();
            adapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log2.d("onItemClick", "position=" + position);
		if (view instanceof AndroidSimpleTableItem
				|| view instanceof AndroidStockBoardTableItem
				|| view instanceof AndroidSelectStockResultTableItem) {
			// Stock rows outside the loaded window are ignored. Example: min 20 with a table size
			// of 40 accepts positions 20 to 59 only.
			int startPos = model.getMinValue();
			if (position < startPos
					|| position >= (startPos + model.getValueTable()))
				return;
			StockIconItem stockIconItem = (StockIconItem)((EqModelAccess)view).getEqModel();
			// A type 1 message with the stock's name and text is sent only when the text is
			// non-null.
			if (stockIconItem.getText() != null) {
				Argument stockArg = new Argument(stockIconItem.getName(), 
						stockIconItem.getText());
				Envelope envelope = new Envelope(getId(), 1, stockArg);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
			}
		} else if(view instanceof AndroidResultTableItem) {
			reqStr = ""+position;
			ColumnArrayModel colModel = (ColumnArrayModel)((AndroidResultTableItem)view).getEqModel();
			Argument resultArg = new Argument(colModel.getTitle3(),colModel.getSubtitle());
			Envelope envelope = new Envelope(getId(), 1, resultArg);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}
	}
	
	/**
	 * If any visible row falls outside the loaded window, the start is 20 rows before the first
	 * visible row, floored at 0; otherwise it is the window's start. Example: min 0, size 40, rows
	 * 35 to 44 visible gives 15.
	 */
	public int getDataStartPos() {
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int minValue = model.getMinValue();
		return ((first<minValue) || (last>=(minValue+model.getValueTable()))) ? Math.max(first-20, 0) : minValue;
	}
	
	/**
	 * Outside the window the size is min(last - first + 40, 40). Example: rows 35 to 44 visible
	 * gives min(49, 40) = 40; inside the window it is also 40.
	 */
	public int getDataSize() {
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int minValue = model.getMinValue();
		return ((first<minValue) || (last>(minValue+model.getValueTable()))) ? Math.min(
				last-first+40, 40) 
				: 40;
	}
	
    /**
     * The row comes from contextMenuPosition. A row with no name gets only the default menu.
     * Otherwise the header shows the row's code, and each loaded SubItem is added under its own
     * code as the item id, so handleMenuItem can match it.
     */
    protected void onCreateContextMenu(ContextMenu menu) {
    	String itemName = getItemName(contextMenuPosition);
    	String label = getItemCode(contextMenuPosition);
    	if(itemName==null) {
    		super.onCreateContextMenu(menu);
    	} else {
    		menu.setHeaderTitle(label);
    		boolean added = isStockAdded(itemName);
        	boolean pinned = isStockPinned(itemName);
    		if(menuItems!=null) {
            	for(Iterator it = menuItems.iterator(); it.hasNext();) {
                	SubItem item = (SubItem)it.next();
                	boolean visible = true;
                	// Code 6145 is shown only when the stock is not yet added, 6146 only when it
                	// is added, and 6223 and 6224 only when it is pinned; every other code is
                	// always shown.
                	switch(item.getCode()) {
                	case 6145:
                		visible = !added;
                		break;
                	case 6146:
                		visible = added;
                		break;
                	case 6223:
                	case 6224:
                		visible = pinned;
                		break;
                	}
                	if(!visible) continue;
                	MenuItem menuItem = menu.add(0, item.getCode(), 0, item.getText());
                	menuItem.setOnMenuItemClickListener(menuClickListener);
                }
    		}
            super.onCreateContextMenu(menu);
    	}
    }
    
	private boolean isStockPinned(String label) {
		return ServiceLocator.getNetworkService().getAudio().isSpecialMarket(label);
	}

	private boolean isStockAdded(String label) {
		return ServiceLocator.getNetworkService().getAudio().contains(label);
	}
	
	/**
	 * The row comes from the menu's AdapterContextMenuInfo; any other info leaves the name null
	 * and nothing is sent. This relies on menuItems having been loaded whenever a row name is
	 * found.
	 */
	private void handleMenuItem(MenuItem item) {
    	ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
    	String label = null;
    	int position = -1;
    	if (menuInfo instanceof AdapterContextMenuInfo) {
            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
            position = info.position;
            label = getItemName(position);
        }
    	if(label!=null) {
    		String code = getItemCode(position);
			int menuItemId = item.getItemId();
			// Only the first SubItem whose code equals the item id is used. A start value of 6
			// sends the code and name together, 3 sends the name alone, and any other value sends
			// nothing.
			for(Iterator it = menuItems.iterator(); it.hasNext(); ) {
				SubItem subItem = (SubItem)it.next();
				if(subItem.getCode()!=menuItemId) continue;
				switch (subItem.getStartValue()) {
				case 6:
					Argument arg = new Argument(code,label);
					Envelope envelope1 = new Envelope(menuItemId,1,arg);
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope1);
					break;
				case 3:
					Envelope env2 = new Envelope(menuItemId,1,label);
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(env2);
				}
				break;
			}
		}
    }
	

	public static void handleMenuItem(AndroidSimpleTable table, MenuItem item) {
		table.handleMenuItem(item);
	}

	/**
	 * Returns the text of a stock row or the subtitle of a result row, and null for any other row
	 * type; getItemCode returns the matching name or title3.
	 */
	private String getItemName(int position) {
    	String label = null;
        if(adapter!=null) {
        	Object object = adapter.getItem(position);
        	ComponentModel model = (ComponentModel)object;
            if(model instanceof StockIconItem) {
				StockIconItem stockIconItem = (StockIconItem)model;
				label = stockIconItem.getText();
			} else if(model instanceof ColumnArrayModel) {
				ColumnArrayModel colArr = (ColumnArrayModel)model;
				label = colArr.getSubtitle();
			}
        }
        return label;
    }
	
	private String getItemCode(int position) {
    	String label = null;
        if(adapter!=null) {
        	Object object = adapter.getItem(position);
        	ComponentModel model = (ComponentModel)object;
            if(model instanceof StockIconItem) {
				StockIconItem stockIconItem = (StockIconItem)model;
				label = stockIconItem.getName();
			} else if(model instanceof ColumnArrayModel) {
				ColumnArrayModel colArr = (ColumnArrayModel)model;
				label = colArr.getTitle3();
			}
        }
        return label;
    }

	@Override
	public String getReqStr() {
		return reqStr;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();

		switch (action) {

		case MotionEvent.ACTION_MOVE:

			break;

		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:

			// A drag released while still in touch-scroll state checks for data at once, before
			// any fling or idle callback; the event is then always passed on to ListView.
			if (scrolling && scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

				Log2.d(getDescription(), "onTouchEvent -----------");

                invokeRequestData();

			}

			break;

		case MotionEvent.ACTION_DOWN:

			break;

		}

		return super.onTouchEvent(ev);
	}

    /**
     * Requests data when the top row is before the window, or the bottom row is at or past its end
     * while the window is non-empty. Example: min 40 and size 40 cover rows 40 to 79, so a top row
     * of 30 or a bottom row of 80 triggers a type 3 message under the model's count.
     */
    public void invokeRequestData() {
        int first = getFirstVisiblePosition();

        int last = getLastVisiblePosition();

        int mv = model.getMinValue();

        if ((first<mv) || ((last>=(mv+model.getValueTable())) && (model.getValueTable()>0))) {

            scrolling = true;

            int reqstpos = Math.max(first-20, 0);
            int reqedpos = Math.min(
                    last-first+40,
                    40);
            Envelope env;
            env = new Envelope(model.getCount(),3);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(env);
            Log2.d("onScrollStateChanged", "request list from "+reqstpos+" count "+reqedpos);
        }
    }

	/**
	 * Built once on first use, named with the loading text, and reused after that.
	 */
	private StockIconItem getStockModel() {
		if(stockModel == null) {
			stockModel = new StockIconItem();
			stockModel.setName(loadingText);
		}
		return stockModel; 
	}

	/**
	 * Built once on first use, with the loading text in label 0 and -1 in value 0.
	 */
	private ColumnArrayModel getResultModel() {
		if(resultModel == null) {
			resultModel = new ColumnArrayModel();
			resultModel.setLabel(0, loadingText);
			resultModel.setValue(0,-1);
		}
		return resultModel; 
	}

	/**
	 * Checks the row whose stock code matches; an unknown code clears the previous check.
	 */
	public void updateListViewCheckFlag(String code) {
		if (code == null || code.equals("") || adapter == null) {
			return;
		}
		int idx = -1;
		// Compares against getItemName, which is the stock's text or the result's subtitle, and
		// takes the first row that matches.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (code.equals(getItemName(i))) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setItemChecked(idx, true);
		} else if (getCheckedItemPosition() >= 0) {
			setItemChecked(getCheckedItemPosition(), false);
		}
	}

}
