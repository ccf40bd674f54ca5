/*
 * On any dialog click, opens wireless settings through the activity's dialogHelper and then
 * finishes the activity. The button pressed is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;
    public ConfirmExitClickListener(AndroidLogoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogHelper.openWirelessSettings(activity);
        activity.finish();
        
    }
    
}
