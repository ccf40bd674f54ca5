/*
 * Presents radio choices in a list with label rows mixed in. Items are kept in a list, and labels
 * in a map keyed by how many items existed when each label was added. getCount adds the two sizes.
 * getItemViewType treats a position as a label when the map holds that position as a key, and
 * getModel maps any other position back to an item index. getView builds a radio row or a label
 * row for the two view types, and among checkable rows it checks only the one whose position
 * equals the group's checked index.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidExpandLabel;
import com.evtanix.plat.android.ui.component.AndroidRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioGroupAdapter extends BaseAdapter {

    final AndroidRadioGroup group;
    private ArrayList items;
    private HashMap labels;
    private LayoutInflater inflater;

    public RadioGroupAdapter(AndroidRadioGroup androidradiogroup) {
        group = androidradiogroup;
        items = new ArrayList();
        labels = new HashMap();
        inflater = (LayoutInflater)AndroidRadioGroup.getGroupContext(group).getSystemService("layout_inflater");
    }

    /**
     * Static accessor that returns the adapter's own item list, not a copy.
     */
    public static ArrayList getItems(RadioGroupAdapter adapter) {
        return adapter.items;
    }

    public ComponentModel getModel(int i) {
        // A label at position i is returned; item positions skip the labels before them.
        if(getItemViewType(i) == 1)
            return (ComponentModel)labels.get(Integer.valueOf(i));
        // Worked example: a label is added first and gets key 0, then items A and B follow.
        // Position 0 is the label, and position 2 finds one label key below 2, so it reads
        // items.get(1), which is B.
        int labelsBefore = 0;
        for(Object key : labels.keySet())
            if(((Integer)key).intValue() < i)
                labelsBefore++;
        return (ComponentModel)items.get(i - labelsBefore);
    }

    public void clearItems() {
        items.clear();
        labels.clear();
    }

    public void addLabel(ComponentModel componentmodel) {
        if(componentmodel != null) {
            // The key is items.size() at the time of the call, so a label added before any item
            // gets key 0 and shows at the top.
            labels.put(Integer.valueOf(items.size()), componentmodel);
            notifyDataSetChanged();
        }
    }

    public void addItem(TwoLineEditModel twolineeditmodel) {
        if(twolineeditmodel != null) {
            items.add(twolineeditmodel);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size() + labels.size();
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
    public int getItemViewType(int i) {
        return labels.containsKey(Integer.valueOf(i)) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View retView = null;
        if(view == null) {
            switch(getItemViewType(i)) {
            case 0: // '\0'
                retView = inflater.inflate(R.layout.view_list_item_radio, null);
                break;

            case 1: // '\001'
                retView = inflater.inflate(R.layout.view_list_item_label, null);
                ((AndroidExpandLabel)retView).setTextColor(retView.getResources().getColor(R.color.single_choice_notice));
                break;
            }
        } else {
            retView = view;
        }
        ComponentModel componentmodel = getModel(i);
        if(retView instanceof CheckableEqModel) {
            CheckableEqModel checkableeqmodel = (CheckableEqModel)retView;
            checkableeqmodel.setEqModel(componentmodel);
            // The checked index is compared with the list position i, which also counts label
            // rows.
            checkableeqmodel.setChecked(AndroidRadioGroup.getCheckedIndex(group) == i);
        } else if(retView instanceof EqModelAccess) {
            EqModelAccess equienquiryview = (EqModelAccess)retView;
            equienquiryview.setEqModel(componentmodel);
        }
        return retView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
