/*
 * Reports the installed package's version code and version name, and a scaled display value, all
 * through the activity taken from the event bus. A failed package lookup leaves the defaults of 0
 * and the empty string.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Implements version info for Android.
 */
public class VersionInfoProvider extends IndicatorParams {
    @Override
    protected int defaultKind() {
        Activity activity = ((AndroidUiManager)
                ServiceLocator.getNetworkService().getEventBus()).getActivity();

        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return versionCode;
    }

    @Override
    protected String defaultDescription() {
        String versionName = "";

        Activity activity = ((AndroidUiManager)
                ServiceLocator.getNetworkService().getEventBus()).getActivity();

        PackageManager pm = activity.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            // Only a failed lookup yields the empty string. Otherwise whatever versionName holds
            // is returned.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return versionName;
    }

    /*
     * Reads setting "312" and scales it by the display's scaled density.
     */
    @Override
    protected int readCachedInt() {
        int version = 0;
        String versionString = ServiceLocator.getNetworkService().getNavigator().getString2("312");

        // Integer.valueOf throws NumberFormatException for a null or non-numeric string, so
        // version stays 0.
        try {
            version = Integer.valueOf(versionString);
        } catch (NumberFormatException ignore) {
        }

        // The product is truncated after adding 1.0f. For example, "10" with scaledDensity 2.0
        // gives (int) 21.0 = 21, and an unparsable value gives 1.
        return (int) (version * ((AndroidUiManager)
                (ServiceLocator.getNetworkService().getEventBus())).getActivity()
                .getResources().getDisplayMetrics().scaledDensity + 1.0f);
    }
}
