/*
 * Callback that receives a curve buoy and the index of the action that was triggered on it.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidCurveBuoy;

public interface BuoyActionListener {
	void onBuoyAction(AndroidCurveBuoy curveBuoy, int actionIndex);
}
