/*
 * Wraps a call to the activity's showDisclaimer with the given store in a Runnable, so the call
 * can be posted and run later.
 */
package unnamed;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class AgreementRunnable implements Runnable { 
    final AndroidLogoActivity activity;
    final LocalStore prefs;
    public AgreementRunnable(AndroidLogoActivity activity,LocalStore prefs){
        this.activity=activity;
        this.prefs=prefs;
    }
    @Override
    public void run() {
        activity.showDisclaimer(prefs);
    }
    
}
