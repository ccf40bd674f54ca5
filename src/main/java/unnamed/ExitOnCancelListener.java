/*
 * Finishes the activity when the dialog is cancelled, for example with the back key, so cancelling
 * the dialog also closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final AndroidLogoActivity activity;
    public ExitOnCancelListener(AndroidLogoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
        
    }
    
}
