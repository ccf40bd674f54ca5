/*
 * A Thread whose run calls the activity's initInBackground, so that work runs off the calling
 * thread once start is called.
 */
package unnamed;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class LogoStartThread extends Thread{    
    final AndroidLogoActivity activity;
    public LogoStartThread(AndroidLogoActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.initInBackground();
    }
    
}
