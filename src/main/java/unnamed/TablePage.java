/*
 * Page model that loads a menu node tree into StockGroupModel items. setState takes the first
 * state name as a page number and loads that node's children as the first group. dispatchData then
 * walks the positive child index values collected by RowCollector to load deeper node groups.
 * getCurrent finds the group whose id equals the root node's ref count, and setTitleParts splits a
 * title on "##".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class TablePage extends ComponentModel{
	
	protected ArrayList items;
	protected int currentId = 0;
	protected String title;
	protected String[] titleParts;
	private RowCollector collector;
	@Override
	public void update(DataBlock2 data) {
	}
	
	/**
	 * Linear search by id that returns null when nothing matches; items exists only after setState
	 * has loaded a page.
	 */
	public StockGroupModel findItem(int id) {
		StockGroupModel result = null;
		for (Iterator i = items.iterator(); i.hasNext();) {
			StockGroupModel item = (StockGroupModel) i.next();
			if (item.getId() == id) {
				result = item;
				break;
			}
		}
		return result;
	}
	@Override
	public void setState(ElementAttribute state) {
		super.setState(state);
		if (this.state.getNameCount() > 0) {
			// Integer.valueOf throws if the first name is not a number; items is recreated, so
			// each setState starts a fresh list.
			int page = Integer.valueOf(this.state.getNameAt(0));
			NodeManager nodeManager = ServiceLocator.getNetworkService().getPageManager();
			EQMenuNode group = (EQMenuNode) nodeManager.findNode(page);
			items = new ArrayList();
			loadGroup(group);
		}
	}
	/**
	 * 读取并设置一个表格
	 * 
	 * @param node
	 */
	public void loadGroup(EQMenuNode node) {
		NodeManager nodeManager = ServiceLocator.getNetworkService().getPageManager();
		int groupCount = node.getChildCount();
		// A node without children adds nothing, but dispatchData still runs with whatever
		// collector is present.
		if (nodeManager != null && groupCount > 0) {
			// The node's ref count serves as both the group id and currentId, which getCurrent
			// later matches.
			currentId = node.getRefCount();
			StockGroupModel group = new StockGroupModel(node, currentId, groupCount);
			collector = new RowCollector(this);
			collector.startGroup();
			for (int j = 0; j < groupCount; j++) {
				EQCtrlNode item = (EQCtrlNode) node.getChild(j);
				group.addItem(item);
				int id = item.getIndexValue();
				if (id > 0) {
					collector.addId(id);
				}
			}
			collector.endGroup();
			items.add(group);
		}
		dispatchData();
	}
	
	public void setTitleParts(String title) {
		if (title != null) {
			// E.g. "Main##A##B" gives title "Main" and parts {"A","B"}; with no "##" the parts
			// array is empty.
			String[] s = title.split("##");
			titleParts = new String[s.length - 1];
			this.title = s[0];
			for (int i = 1; i < s.length; i++)
				titleParts[i - 1] = s[i];
		}
	}
	
	// 按已收集的子节点索引逐组加载下一级表格
	public void dispatchData() {
		if (collector != null) {
			// Each group's ids are loaded as node groups, and their positive child indices form a
			// new group appended at the end, so the loop goes down level by level. If no id of a
			// group yields such children, nothing is appended and the loop ends after the existing
			// groups.
			for (int i = 0; collector.hasGroup(i); i++) {
				ArrayList ids = collector.getGroup(i);
				collector.startGroup();
				boolean added = false;
				for (Iterator j = ids.iterator(); j.hasNext(); ) {
					int id = (Integer)j.next();
					NodeManager manager = ServiceLocator.getNetworkService().getPageManager();
					EQMenuNode group = manager != null ? (EQMenuNode) manager.findNode(id) : null;
					int count = group != null ? group.getChildCount() : 0;
					if (manager != null && count > 0) {
						int page = group.getRefCount();
						StockGroupModel model = new StockGroupModel(group, page, count);
						for (int k = 0; k < count; k++) {
							EQCtrlNode item = (EQCtrlNode) group.getChild(k);
							model.addItem(item);
							int id1 = item.getIndexValue();
							if (id1 > 0) {
								collector.addId(id1);
								added = true;
							}
						}
						items.add(model);
					}					
				}
				if (added) {
					collector.endGroup();
				}
			}
		}
	}
	
	/**
	 * One for the root plus one per collected group, e.g. three collected groups give 4.
	 */
	public int getValueTable() {
		int result = 1;
		if (collector != null) {
			result += collector.groupCount();
		}
		return result;
	}
	public StockGroupModel getCurrent() {
		return findItem(currentId); 
	}
	
	public String getMainTitle() {
		return title;
	}
	public int getClassType() {
		return 1033;
	}
	public String[] getTitleParts() {
		return titleParts;
	}
	
}
