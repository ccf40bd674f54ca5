/*
 * Presents a chain of dependent selection groups in an ExpandableListView: each group lists the
 * labels of one StockGroupModel, and the item value chosen in a group names the model shown in the
 * next group. setSpinner builds the groups through initGroupInfos from eqModel and any saved
 * choices, then attaches an ExpandableSelectAdapter. A child click updates that group, rebuilds
 * the groups below it in refreshLinkedGroups, saves the choices and dispatches the selected id.
 * Saving and restoring happen only when the current model's id is 3019 or 3090, through the
 * navigator's LocalStore, and init must have created the list before setSpinner runs.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;

import unnamed.Envelope;
import unnamed.LocalStore;
import unnamed.ExpandableSelectAdapter;
import unnamed.SelectGroup;
import unnamed.SelectItem;
import unnamed.ServiceLocator;
import unnamed.StockGroupModel;

public class AndroidAssociatedExpandableList extends AndroidSpinnerGroup 
implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{
	/**
	 * One SelectGroup per level, top first; setSpinner hands this list to the adapter, and
	 * refreshLinkedGroups replaces entries in it before onChildClick refreshes the adapter.
	 */
	private ArrayList groupInfos;
	private ExpandableListView expandableList;
	private ExpandableSelectAdapter adapter;
	
	public AndroidAssociatedExpandableList(Context context) {
		super(context);
	}
	
	public AndroidAssociatedExpandableList(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only the market page restores menu ids: the first three slots come from
	 * market_select_menuid1 to market_select_menuid3 (0 when unsaved) and later slots are 0, e.g.
	 * size 4 gives [m1, m2, m3, 0]; any other page gets null.
	 */
	public int[] getSavedMenuId(int size){
		if (isMarketOrderPage()) {
			LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
			int[] selectIndex = new int[size];
			for(int i=0; i< selectIndex.length; i++){
				switch (i) {
				case 0:
					selectIndex[i] = configManager.getInt("market_select_menuid1", 0);
					break;
				case 1:
					selectIndex[i] = configManager.getInt("market_select_menuid2", 0);
					break;
				case 2:
					selectIndex[i] = configManager.getInt("market_select_menuid3", 0);
					break;
				default:
					selectIndex[i] = 0;
					break;
				}
			}
			return selectIndex;
		}
		
		return null;
	}
	
	/**
	 * Parses the text saveSelect stored under the main title, one line per group holding the
	 * group's label followed by its selected id; the label is cut off by its length and the rest
	 * parsed, e.g. labels {"A","B"} and "A12\nB7" give [12, 7]. Null when nothing is stored or the
	 * line count differs from the label count or from size.
	 */
	public int[] getSavedDataId(int size){
		if (isMarketOrderPage()) {
			String configKey = eqModel.getMainTitle();
			String[] labels = eqModel.getTitleParts();
			LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
			String configStr = configManager.readText(configKey);
			if (configStr != null) {
				String[] configPairs = configStr.split("\n");
				if (configPairs.length == labels.length && configPairs.length == size) {
					int[] temp = new int[size];
					StringBuilder builder;
					for(int i=0; i<size; i++){
						builder = new StringBuilder();
						builder.append(configPairs[i].subSequence(labels[i].length(), configPairs[i].length()));
						temp[i] = Integer.valueOf(builder.toString());
					}
					return temp;
				}
			}
		}else if(isBankuaiOrderPage()){
			String configKey = eqModel.getMainTitle();
			String[] labels = eqModel.getTitleParts();
			LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
			String configStr = configManager.readText(configKey);
			if (configStr != null) {
				String[] configPairs = configStr.split("\n");
				if (configPairs.length == labels.length && configPairs.length == size) {
					int[] temp = new int[size];
					StringBuilder builder;
					for(int i=0; i<size; i++){
						builder = new StringBuilder();
						builder.append(configPairs[i].subSequence(labels[i].length(), configPairs[i].length()));
						temp[i] = Integer.valueOf(builder.toString());
					}
					return temp;
				}
			}
		}
		return null;
	}
	
	/**
	 * selectedIndex is compared with item values, not positions: values [5, 8, 9] with 8 select
	 * position 1 and take its label as subtitle. The last match wins, and no match selects
	 * position 0.
	 */
	public SelectGroup getGroupInfo(StockGroupModel groupModel, int selectedIndex){
		String[] index = groupModel.getLabels();
		int len = index.length;
		
		int saveIndex = 0;
		ArrayList list = new ArrayList(len);
		for (int j = 0; j < len; j++) {
			int value = groupModel.getValueAt(j);
			list.add(new SelectItem(value, index[j]));
			if (value == selectedIndex) {
				saveIndex = j;
			}
		}
		return new SelectGroup(groupModel.getId(),
				groupModel.getTitle(), index[saveIndex], saveIndex, list);
	}
	
	/**
	 * Level 0 always uses eqModel's current model; each later level looks up the model whose id is
	 * the parent value carried down from the level above.
	 */
	public void initGroupInfos(){
		// 从offset位置根据id找到对应的groupModel，并添加到数组中；
		int len = eqModel.getValueTable();
		groupInfos = new ArrayList(len);
		int[] selectedId = getSavedDataId(len);
		int[] selectedIndex = getSavedMenuId(len);

		int currentParent = 0;
		
		if (len > 0) {
			StockGroupModel groupModel = eqModel.getCurrent();
			int selectId = selectedId != null ? selectedId[0] : 0;
			SelectGroup dataArea = getGroupInfo(groupModel, selectId);
			groupInfos.add(dataArea);
			// The parent for level 1 is the saved second menu id when nonzero, else the first item
			// value of the top model.
			currentParent = selectedIndex != null && selectedIndex[1] != 0 ? selectedIndex[1] :groupModel.getItemValue(0);
		}
		for (int i = 1; i < len; i++) {
			// Once the parent is 0 every later level is skipped, so fewer than len groups can be
			// built.
			if (currentParent == 0) {//如果最后一个menuId为0
				continue;
			}
			StockGroupModel groupModel = eqModel.findItem(currentParent);
			// Without a saved id, 0 is passed, which selects position 0 unless an item's value is
			// 0.
			int selectId = selectedId == null || selectedId.length <= i ? 0
					: selectedId[i];
			SelectGroup dataArea = getGroupInfo(groupModel, selectId);
			groupInfos.add(dataArea);
			
			// 有保存的下一级menuId时使用保存的值，否则取当前group的第一项
			if (selectedIndex != null && i < len-1 && selectedIndex[i + 1] != 0) {
				currentParent = selectedIndex[i + 1];
			}else{
				currentParent = groupModel.getItemValue(0);
			}
		}
	}
	
	public boolean isMarketOrderPage(){
		int pageId = eqModel.getCurrent().getId();
		int improvedId = 3019;
		if (pageId == improvedId) {
			return true;
		}
		return false;
	}
	
	public boolean isBankuaiOrderPage(){
		int pageId = eqModel.getCurrent().getId();
		int improvedId = 3090;
		if (pageId == improvedId) {
			return true;
		}
		return false;
	}

	@Override
	public int getClassType() {
		return 37;
	}

	@Override
	public void init() {
		expandableList = new ExpandableListView(this.getContext());
		addView(expandableList, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}


	/**
	 * Choosing the child that is already selected changes nothing and returns false. Otherwise the
	 * group's subtitle and index are updated, the groups after it are rebuilt, the chosen id is
	 * sent and the choice is saved.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition,  long id) {
		boolean isUpdated = false;
		if (v instanceof ViewGroup) {
			LinearLayout layoutCurrent = (LinearLayout)v;
			TextView title = (TextView) layoutCurrent
					.findViewById(R.id.item_title);// 取出每个item的title并赋值给group的title
			String subTitle = title.getText().toString();
			SelectGroup dataArea = adapter.getGroupAt(groupPosition);
			if (dataArea.getSelectedIndex() != childPosition) {
				dataArea.setSubtitle(subTitle);// 设置group中title；并重设group
				dataArea.setSelectedIndex(childPosition);
				adapter.setGroup(groupPosition, dataArea);
				refreshLinkedGroups(groupPosition, childPosition);//刷新夸组
				adapter.refresh();
				// the choice is kept (the next request and start read it), and the chosen item's id is sent
				saveSelect();
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(dataArea.getSelectedId(), 1));
				isUpdated = true;
			}
		}
		return isUpdated;
	}
	
	/**
	 * After a choice in group g, the chosen child's item value names the model the next group
	 * should show; if the next group already has that id, or g is the last group, nothing is
	 * rebuilt. Otherwise the next group is rebuilt from that model, and its new selection gives
	 * the parent for the group after it; the walk stops at the last group or at the first group
	 * whose id already matches.
	 */
	private void refreshLinkedGroups(int groupPosition, int childPosition) {
		int groupsCount = groupInfos.size();
		if (groupPosition < groupsCount - 1) {//如果选择的group如果不是最后；如果为最后；只刷新当前的group的list;不再刷新其他;
			int groupId = adapter.getGroupAt(groupPosition).getId();//当前group的id；
			int parentDataId = eqModel.findItem(groupId).getItemValue(childPosition);//选择当前的group对应的子项的id;
			int nextGroupPosition = groupPosition + 1;
			SelectGroup nextDataArea = adapter.getGroupAt(nextGroupPosition);
			if (parentDataId != nextDataArea.getId()) {//如果当前group获取的id != 下一个group的id；
				// The value selected in the old next group is carried over so getGroupInfo keeps
				// it when the new model holds the same value.
				int dataId = eqModel.findItem(nextDataArea.getId()).getValueAt(nextDataArea.getSelectedIndex());
				
				boolean really_refresh = true;
				while (really_refresh) {
					StockGroupModel dataModel = eqModel.findItem(parentDataId);
					SelectGroup dataArea = getGroupInfo(dataModel, dataId);
					groupInfos.set(nextGroupPosition, dataArea);

					if (nextGroupPosition < groupsCount - 1) {//如果刷新之后的group不是最后一个；
						parentDataId = dataModel.getItemValue(dataArea.getSelectedIndex());
						++nextGroupPosition;
						SelectGroup anotherDataArea = adapter.getGroupAt(nextGroupPosition);
						if (parentDataId != anotherDataArea.getId()) {//如果刷新后group选中项对应的id != 下一个group的id；
							dataId = dataModel.getValueAt(dataArea.getSelectedIndex());
						}else{
							really_refresh = false;
						}
					}else{
						really_refresh = false;
					}
				}
			}
		}
	}
	
	
	/**
	 * Ids 3012, 3080 and 3081 mark market groups whose subtitle saveSelect stores as
	 * market_order_by_name.
	 */
	public static boolean isMarketSortBy(int id) {
		if (id == 3012 || id == 3080 || id == 3081) {
			return true;
		}
		return false;
	}
	
	/**
	 * Id 3013 marks the bankuai group whose subtitle saveSelect stores as bankuai_order_by.
	 */
	public static boolean isBankuaiSortBy(int id){
		if (id == 3013) {
			return true;
		}
		return false;
	}
	

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Collapses each other expanded group among positions below the child view count, then
		// toggles the clicked one; returning true marks the click handled, so the list's default
		// toggle does not also run.
		int size = parent.getChildCount();
		for (int i = 0; i < size; i++) {
			if (groupPosition == i)
				continue;
			boolean expanded = parent.isGroupExpanded(i);
			if (expanded)
				parent.collapseGroup(i);
		}
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			boolean isExpanded = parent.isGroupExpanded(groupPosition);
			if (!isExpanded) {
				parent.expandGroup(groupPosition);
			}
		}
		return true;
	}
	
	@Override
	public void setSpinner() {
		// With no levels nothing is built, and no adapter or listeners are set.
		int size = eqModel.getValueTable();
		if (size > 0) {
			initGroupInfos();
			adapter = new ExpandableSelectAdapter(getContext(), groupInfos);
			expandableList.setOnChildClickListener(this);
			expandableList.setOnGroupClickListener(this);
			expandableList.setAdapter(adapter);
		}
	}
	
	public void saveSelect(){
		if (this.isMarketOrderPage()) {

			// Each group becomes one line of its label and selected id, lines joined by "\n",
			// which is the format getSavedDataId parses back; labels needs an entry for every
			// group.
			String configKey = eqModel.getMainTitle();
			String[] labels = eqModel.getTitleParts();
			int size = groupInfos.size();
			StringBuffer buffer = new StringBuffer();
			//如果以",";来分割是因为subTitle中可能存在符号
			SelectGroup group;
			int id;
			String marketName = null;
			String marketOderByName = null;
			LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
			for(int i=0; i< size; i++){
				group = (SelectGroup) groupInfos.get(i);
				id = group.getSelectedId();
				buffer.append(labels[i]).append(id);
				if (i < size-1) {
					buffer.append("\n");
				}
				int menuId = group.getId();
				// The market page also stores the first three groups' menu ids, the third group's
				// selected id as market_order_by_id, and the subtitles of group 3004 and of a sort
				// group; a name not found is stored as null.
				if (menuId == 3004) {
					marketName = group.getSubtitle();
				}else if(isMarketSortBy(menuId)){
					marketOderByName = group.getSubtitle();
				}
				switch (i) {
				case 0:
					configManager.putInt("market_select_menuid1", menuId);
					break;
				case 1:
					configManager.putInt("market_select_menuid2", menuId);
					break;
				case 2:
					configManager.putInt("market_select_menuid3", menuId);
					configManager.putInt("market_order_by_id", id);
					break;

				default:
					break;
				}
			}
			configManager.putString(configKey, buffer.toString());
			configManager.putString("market_name", marketName);
			configManager.putString("market_order_by_name", marketOderByName);
		}else if(isBankuaiOrderPage()){
			String configKey = eqModel.getMainTitle();
			String[] labels = eqModel.getTitleParts();
			int size = groupInfos.size();
			StringBuffer buffer = new StringBuffer();
			//如果以",";来分割是因为subTitle中可能存在符号
			SelectGroup group;
			int id;
			String bankuaiName = null;
			String bankuaiOderByName = null;
			LocalStore configManager = ServiceLocator.getNetworkService().getNavigator();
			for(int i=0; i< size; i++){
				group = (SelectGroup) groupInfos.get(i);
				id = group.getSelectedId();
				buffer.append(labels[i]).append(id);
				if (i < size-1) {
					buffer.append("\n");
				}
				int menuId = group.getId();
				if (menuId == 3090) {
					// The bankuai name is read from the navigator's string "305", not from the
					// group subtitle.
					bankuaiName = ServiceLocator.getNetworkService().getNavigator().getString2("305");
				}else if(isBankuaiSortBy(menuId)){
					bankuaiOderByName = group.getSubtitle();
				}
				
				// Only the last group's selected id becomes bankuai_order_by_id.
				if (i == size -1) {
					configManager.putInt("bankuai_order_by_id", id);
				}
				
			}
			configManager.putString(configKey, buffer.toString());
			configManager.putString("bankuai_name", bankuaiName);
			configManager.putString("bankuai_order_by", bankuaiOderByName);
		}
	}

}
