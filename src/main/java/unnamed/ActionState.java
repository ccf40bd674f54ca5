/*
 * Holds an active flag and a numeric state code; isStateActive reports true for states 4, 5 and 7
 * only, and ignores the flag.
 */
package unnamed;

import com.evtanix.plat.android.EQHexin;

public class ActionState {
    final EQHexin hexin;
    public boolean active;
    public int state;

    public ActionState(EQHexin hexin) {
        this.hexin = hexin;
        active = false;
        state = 0;
    }

    public boolean isStateActive() {
        return state == 4 || state == 5 || state == 7;
    }
}
