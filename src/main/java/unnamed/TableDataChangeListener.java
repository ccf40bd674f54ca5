/*
 * Single callback interface that receives the AndroidTable after its data changes.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidTable;

public interface TableDataChangeListener {

	/**
	 * 数据改变
	 * 
	 * @param table
	 *            　table对象
	 */
	public abstract void onTableDataChange(AndroidTable table);
}
