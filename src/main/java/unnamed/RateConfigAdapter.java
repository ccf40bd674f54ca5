/*
 * Adapter for a rate configuration list that logs every count, item and id query. addItem appends
 * models and clearItems drops them. getView builds rows only when the config's model is a
 * PropertyTable: it reuses a recycled AndroidRateConfigItem or inflates one from the layout cache
 * service, then binds the model at that position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidRateConfig;
import com.evtanix.plat.android.ui.component.AndroidRateConfigItem;

import java.util.ArrayList;

public class RateConfigAdapter extends BaseAdapter {

    final AndroidRateConfig config;
    private ArrayList items;

    public RateConfigAdapter(AndroidRateConfig androidrateconfig) {
        config = androidrateconfig;
        items = new ArrayList();
    }

    /**
     * No change notice is sent; callers must call notifyDataSetChanged afterwards.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * There is no null check, so a null model is stored and later handed to its row as is.
     */
    public void addItem(ComponentModel componentmodel) {
        items.add(componentmodel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        LogUtil.log("RateConfigAdapter", (new StringBuilder("getCount() -> ")).append(items.size()).toString());
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        LogUtil.log("RateConfigAdapter", (new StringBuilder("getItem() -> ")).append(i).toString());
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        LogUtil.log("RateConfigAdapter", (new StringBuilder("getItemId() -> ")).append(i).toString());
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        System.out.println((new StringBuilder("getView ")).append(i).append(" ").append(view).toString());
        View retView;
        PageLayoutInflater pagelayoutinflater = (PageLayoutInflater)ServiceLocator.getCacheService();
        if(AndroidRateConfig.getConfigModel(config) instanceof PropertyTable) {
            AndroidRateConfigItem androidrateconfigitem;
            if(view == null) {
                androidrateconfigitem = (AndroidRateConfigItem)(AndroidRateConfigItem)pagelayoutinflater.inflateViewGroup(R.layout.view_rate_config);
            	retView = androidrateconfigitem;
            } else {
            	retView = view;
            	androidrateconfigitem = (AndroidRateConfigItem)view;
            }
            androidrateconfigitem.setEqModel((ComponentModel)items.get(i));
        } else {
        	// For any other config model, the view passed in is returned unchanged and nothing is
        	// bound.
        	retView = view;
        }
        return retView;
    }

}
