/*
 * A dialog click listener that finishes the held activity whichever button was pressed, because
 * the which argument is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class CloseOnClickListener implements DialogInterface.OnClickListener{
    final AndroidLogoActivity activity;
    public CloseOnClickListener(AndroidLogoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
}
