/*
 * A Runnable that calls the activity's initLogo when run, so the call can be posted to run later.
 */
package unnamed;

import com.evtanix.plat.android.gpad.AndroidLogoActivity;

public final class LogoInitRunnable implements Runnable { 
    final  AndroidLogoActivity activity;
    public LogoInitRunnable(AndroidLogoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.initLogo();
    }
    
}
