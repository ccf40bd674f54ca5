/*
 * Orders TwoLineEditModel entries by their dispatchData value, ascending or descending as chosen
 * at construction.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidRadioGroup;

import java.util.Comparator;

public final class RadioItemComparator
    implements Comparator {
	
	final boolean ascending;
	final AndroidRadioGroup group;
	
	public RadioItemComparator(AndroidRadioGroup group, boolean  ascending) {
	   this.group = group;
	   this.ascending = ascending;
	}

	public int compare(TwoLineEditModel obj1, TwoLineEditModel obj2) {
		// Example: values 5 and 3 give 2, so in ascending order the first entry sorts after the
		// second; descending returns -2.
		int dis = obj1.dispatchData() - obj2.dispatchData();
	   return this.ascending == true ? dis : -dis;
	}
    
    @Override
    public int compare(Object paramObject1, Object paramObject2) {
      return compare((TwoLineEditModel)paramObject1, (TwoLineEditModel)paramObject2);
    }
}
