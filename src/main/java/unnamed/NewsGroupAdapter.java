package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.ui.component.AndroidNewsGroup;

import java.util.ArrayList;

/**
 * Backs a news group list. Each row is a EqModelAccess whose read marker is set on every bind.
 */
public class NewsGroupAdapter extends BaseAdapter {

    final AndroidNewsGroup group;
    private ArrayList items;
    private LayoutInflater inflater;

    public NewsGroupAdapter(AndroidNewsGroup androidnewsgroup) {
        group = androidnewsgroup;
        items = new ArrayList();
        inflater = (LayoutInflater)AndroidNewsGroup.getGroupContext(group).getSystemService("layout_inflater");
    }

    public ComponentModel getModel(int i) {
        return (ComponentModel)items.get(i);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Null models are dropped. Each accepted item triggers its own notifyDataSetChanged.
     */
    public void addItem(ProfileEditModel profileeditmodel) {
        if(profileeditmodel != null) {
            items.add(profileeditmodel);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    	Log.d("kop","position = "+paramInt);
      View view = paramView;
      if (view == null)
      {
        PageLayoutInflater pageLayoutInflater = (PageLayoutInflater)ServiceLocator.getCacheService();
        EqModelAccess stockView1 = (EqModelAccess)pageLayoutInflater.inflateViewGroup(AndroidNewsGroup.getItemLayoutId(group));
        view = (View)stockView1;
      }
      EqModelAccess stockView = (EqModelAccess)view;
      ComponentModel componentModel = getModel(paramInt);
      stockView.setEqModel(componentModel);
      // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, reset on every bind.
      view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
      ProfileEditModel profile = (ProfileEditModel)componentModel;
      // Recycled rows keep the previous row's marker, so read state must be applied on every bind.
      boolean hasRead = AndroidNewsGroup.isNewsRead(group,profile);
      	Log.e("NewsRead", "AndroidNewsGroup -> getView() -> hasRead = "+hasRead);
		if(hasRead){
			if(view instanceof ReadStateView){
				Log.e("NewsRead", "++++++AndroidNewsGroup -> getView() ->  seq = "+profile.dispatchData());
				((ReadStateView)view).setHasReadViewInVisable();
			}
		}else{
			((ReadStateView)view).setHasNoReadViewViesable();
		}
      return view;
    }
}
