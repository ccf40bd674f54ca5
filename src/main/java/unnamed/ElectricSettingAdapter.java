/*
 * List adapter over a raw list of component models. addItem appends a model and notifies the list,
 * while clearItems empties it without notifying. getView binds the model at a position only when
 * the setting's model is a PropertyTable. In that case it inflates an AndroidElectricSettingItem
 * row or reuses the one given. Otherwise it returns convertView unchanged, which may be null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidElectricSetting;
import com.evtanix.plat.android.ui.component.AndroidElectricSettingItem;

import java.util.ArrayList;

public class ElectricSettingAdapter extends BaseAdapter{

	private ArrayList items = new ArrayList();
	final AndroidElectricSetting setting;

	public ElectricSettingAdapter(AndroidElectricSetting setting) {
		this.setting = setting;
	}

	/**
	 * Does not call notifyDataSetChanged, so an attached list keeps its old count until the next
	 * addItem or another notification.
	 */
	public void clearItems() {
		items.clear();
	}

	public void addItem(ComponentModel electricSettingItem) {
		items.add(electricSettingItem);
		notifyDataSetChanged();
	}

	 public int getCount() {
		 LogUtil.log("ElectricSettingAdapter", "getCount() -> " + items.size());
         return items.size();
     }

     public Object getItem(int position) {
    	 LogUtil.log("ElectricSettingAdapter", "getItem() -> " + position);
         return items.get(position);
     }

     /**
      * The row id is the position itself, so ids shift when items are inserted before it.
      */
     public long getItemId(int position) {
    	 LogUtil.log("ElectricSettingAdapter", "getItemId() -> " + position);
         return position;
     }

     public boolean isEnabled(int position) {
    	 return true;
     }
     
     public View getView(int position, View convertView, ViewGroup parent) {
    	 System.out.println("getView " + position + " " + convertView);
    	 // The cache service must really be a PageLayoutInflater, or this cast throws.
    	 PageLayoutInflater inflater = (PageLayoutInflater)(ServiceLocator.getCacheService());
    	
    	 if(AndroidElectricSetting.getElectricModel(setting) instanceof PropertyTable)
    	 {
	    	 AndroidElectricSettingItem item = null;
	    	 
	    	 // Only a null convertView triggers inflation; a recycled view is cast to
	    	 // AndroidElectricSettingItem and rebound to the new position's model.
	    	 if(convertView == null) {
	    		 item = (AndroidElectricSettingItem)
	    			 inflater.inflateViewGroup(R.layout.view_electric_setting);
	    		 convertView = item;
	    	 } else {
	    		 item = (AndroidElectricSettingItem)convertView;
	    	 }
	    	 
	    	 item.setEqModel((ComponentModel)items.get(position));
    	 }
    	 
         return convertView;
     }

}
