/*
 * Handles a click in the disclaimer dialog by storing "has_agree_disclaimer" as true and then
 * calling the activity's onDisclaimerAgreed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class AgreeDisclaimerListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;
    final LocalStore prefs;
    public AgreeDisclaimerListener(AndroidLogoActivity activity,LocalStore prefs){
        this.activity=activity;
        this.prefs=prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is written before the activity callback, so it is already stored when the
        // activity carries on.
        prefs.putBoolean("has_agree_disclaimer", true);
        activity.onDisclaimerAgreed(); 
    }
    
}
