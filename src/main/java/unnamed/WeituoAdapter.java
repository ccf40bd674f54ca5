/*
 * Supplies an AndroidWeituoHost list with one AndroidWeituoItem row per ComponentModel added
 * through addItem. Rows are filled only while the host's model is a PropertyTable, and with any
 * other model getView returns convertView as received. Every added model triggers a rebind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidWeituoHost;
import com.evtanix.plat.android.ui.component.AndroidWeituoItem;

import java.util.ArrayList;

/**
* 委托的列表中适配器
*
*/
public class WeituoAdapter extends BaseAdapter {

	/**
	* AndroidWeituoHost对象
	*/
	final AndroidWeituoHost host;
	
	/**
	 * ComponentModel对象
	 */
	private ArrayList items = new ArrayList();

	public WeituoAdapter(AndroidWeituoHost host) {
		this.host = host;
	}

	/**
	 * Clears without calling notifyDataSetChanged, so the change shows only on the next addItem or
	 * another notify.
	 */
	public void clearItems() {
		this.items.clear();
	}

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
		return items.get(position);
	}

	/**
	* 返回Iterm的ID
	* 
	* @param position
	*            list滚动的位置
	* @return
	*/
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows whatever model sits at that index.
		return position;
	}

	/**
    * 根据滚动的位置取得已经设定好数据的AndroidWeituoItem对象
    * 
    * @param position
    *            list滚动的位置
    * @param convertView
    *            系统中Item的View
    * @param parent
    *            ViewGroup对象
    * @return AndroidWeituoItem对象
    */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageLayoutInflater factory = (PageLayoutInflater)ServiceLocator.getCacheService();
		View itemView = convertView;
		if (AndroidWeituoHost.getModel(this.host) instanceof PropertyTable) {
			AndroidWeituoItem item = (AndroidWeituoItem)itemView;
			// A recycled row is reused when one is given. Otherwise a new row is inflated from the
			// cache service's layout factory, and then the model at this position is bound to the
			// row.
			if (itemView == null) {
				item = (AndroidWeituoItem)factory.inflateViewGroup(R.layout.view_weituo_item);
				itemView = item;
			}
			ComponentModel itemGroupModel = (ComponentModel)this.items.get(position);
			item.setEqModel(itemGroupModel);
		}
	    return itemView;
	}

	/**
    * 列表的行数
    * 
    * @return tableModel的行数
    */
	@Override
	public int getCount() {
		return this.items.size();
	}
}
