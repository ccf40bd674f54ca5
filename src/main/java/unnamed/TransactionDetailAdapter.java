/*
 * Feeds an AndroidTransactionDetailList with one row per ComponentModel appended through addItem.
 * Rows are filled from AndroidTransactionDetailItem views only while the list's model is a
 * ProgramListParser, and otherwise getView returns convertView as it came. Every row is disabled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidTransactionDetailItem;
import com.evtanix.plat.android.ui.component.AndroidTransactionDetailList;

import java.util.ArrayList;

/**
* 成交明细中list的适配器
*
*/
public class TransactionDetailAdapter extends BaseAdapter {

	/**
	* AndroidTransactionDetailList对象
	*/
	final AndroidTransactionDetailList list;

	/**
	 * ComponentModel对象
	 */
	private ArrayList items = new ArrayList();

	public TransactionDetailAdapter(AndroidTransactionDetailList list) {
		this.list = list;
	}

	/**
	 * Clears without notifying, so observers see the empty list only when the next addItem or
	 * another notify triggers a rebind.
	 */
	public void clearItems() {
		this.items.clear();
	}

	/**
	 * Notifying on each add triggers one rebind per appended model, so a bulk load rebinds once
	 * for every item.
	 */
	public void addItem(ComponentModel model) {
		this.items.add(model);
		// notify attached observers of the need to re-bind
		notifyDataSetChanged();
	}

	/**
    * 根据滚动的位置取得ComponentModel对象
    * 
    * @param position
    *            list滚动的位置
    * @return ComponentModel对象
    */
	@Override
	public Object getItem(int position) {
	    // This trace call, and the ones in getItemId and getCount, log each adapter call with its
	    // position or size.
	    Log2.trace("MyAdapter", "getItem() -> " + position);
		return items.get(position);
	}

	/**
	*返回Iterm的ID
	* 
	* @param position
	*            list滚动的位置
	* @return
	*/
	@Override
	public long getItemId(int position) {
	    Log2.trace("MyAdapter", "getItemId() -> " + position);
		return position;
	}

	/**
    * 根据滚动的位置取得已经设定好数据的AndroidTransactionDetailItem对象
    * 
    * @param position
    *            list滚动的位置
    * @param convertView
    *            系统中Item的View
    * @param parent
    *            ViewGroup对象
    * @return AndroidTransactionDetailItem对象
    */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getView " + position + " " + convertView);
		PageLayoutInflater factory = (PageLayoutInflater) ServiceLocator.getCacheService();
		View itemView = convertView;
		if (AndroidTransactionDetailList.getModel(this.list) instanceof ProgramListParser) {
			AndroidTransactionDetailItem item = (AndroidTransactionDetailItem) itemView;
			if (itemView == null) {
				// A recycled convertView is reused as the item. A fresh one is inflated through
				// the cache service's layout factory only when none is given, and then the model
				// at this position is bound.
				item = (AndroidTransactionDetailItem) factory.inflateViewGroup(R.layout.view_transaction_detail_item);
				itemView = item;
			}
			ComponentModel itemGroupModel = (ComponentModel) this.items.get(position);
			item.setEqModel(itemGroupModel);
		}
		return itemView;
	}

	/**
	* 返回结果是false,不允许选择。
	* 
	* @return 返回结果是false
	*/
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
    * 根据滚动的位置判断是否是可以选择的
    * 
    * @param position
    *            滚动的位置
    * @return 返回结果都是false
    */
	@Override
	public boolean isEnabled(int position) {
		// Returning false here, together with areAllItemsEnabled returning false, keeps every row
		// from being clicked or highlighted.
		return false;
	}

	/**
    * 列表的行数
    * 
    * @return tableModel的行数
    */
	@Override
	public int getCount() {
	    Log2.trace("MyAdapter", "getCount() -> " + this.items.size());
		return this.items.size();
	}

}
