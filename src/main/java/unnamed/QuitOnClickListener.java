/*
 * A click listener that finishes the held activity for any button of the dialog, because the which
 * argument is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class QuitOnClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;
    public QuitOnClickListener(AndroidLogoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
}
