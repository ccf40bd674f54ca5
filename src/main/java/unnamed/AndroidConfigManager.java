/*
 * Each file method first drops a leading slash or rejects a null name. It then takes the Activity
 * from the network service's event bus, cast to AndroidUiManager, and resolves the name against
 * that Context, so an Activity must exist before any file call can succeed. openStream,
 * createOutputStream and deleteFile work on the private files directory, and openStream can also
 * fall back to assets. openInput, openOutputStream, getLength and getLastModified work on the
 * cache directory, so a file written through one group is not seen by the other. Settings calls
 * forward to the preference store, and getBaseInfo builds a CRLF-separated key=value device
 * profile.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evtanix.plat.android.EQHexin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A LocalStore that stores values in a PreferenceStore and files in app-private storage, assets
 * or the cache directory. Files are reached through the activity of the network service's UI
 * manager. With no activity, methods return null, false, -1 or 0.
 */
public class AndroidConfigManager extends LocalStore {

    /**
     * The single backing store for every settings put and get and for readText; it is built with
     * this manager as its argument.
     */
    private PreferenceStore store = new PreferenceStore(this);

    /**
     * Reads the MAC address of the current Wi-Fi connection, taking the Activity from EQHexin's UI
     * manager rather than from the event bus. getBaseInfo treats a null, "null" or empty result as
     * missing.
     */
    private String getMacAddress() {
        WifiManager wifiMan = (WifiManager) EQHexin.getUiManager().getActivity().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        return macAddr;
    }

    @Override
    public void putInt(String key, int value) {

        this.store.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {

        this.store.putString(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {

        this.store.putBoolean(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {

        return this.store.getInt(key, defaultValue);
    }

    @Override
    public InputStream openStream(String fileName) {
        // openFileInput rejects names that contain a path separator, so one leading slash is
        // dropped: "/cfg.ini" is read as "cfg.ini".
        if (fileName.startsWith("/")) {
            fileName = fileName.substring(1);
        }
        // With no Activity, every lookup is skipped and the method returns null.
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus()).getActivity();
        InputStream is;
        if (context != null) {
            // 先读私有文件，失败时再读assets
            try {
                is = context.openFileInput(fileName);
                return is;
            } catch (FileNotFoundException e) {
                // If the asset is missing as well, only a log line is written and the method ends
                // with null.
                try {
                    is = context.getAssets().open(fileName);
                    return is;
                } catch (IOException e1) {
                    LogUtil.error("AndroidConfigManager", "open asset file error1:" + fileName);
                }
            } catch (IllegalArgumentException e) {
                // Reached when the name still holds a separator, for example "data/cfg.ini".
                // Private files cannot take such a name but assets can, so the asset path is tried
                // instead.
                try {
                    is = context.getAssets().open(fileName);
                    return is;
                } catch (IOException e1) {
                    LogUtil.error("AndroidConfigManager", "open asset file error2:" + fileName);
                }
            } catch (Exception e) {
                // Any other failure is logged and ends in null, without trying assets.
                LogUtil.error("AndroidConfigManager", "can't open fileStream:"
                        + fileName);
            }

        }
        return null;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {

        return this.store.getBoolean(key, defaultValue);
    }

    @Override
    public OutputStream createOutputStream(String fileName) {
        // Uses the same single-slash strip as openStream; a name that still contains a separator
        // makes openFileOutput throw IllegalArgumentException to the caller.
        if (fileName.startsWith("/")) {
            fileName = fileName.substring(1);
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus()).getActivity();
        if (context != null) {
            try {
                // MODE_PRIVATE creates the file or replaces its contents; the caller owns the
                // returned stream and must close it.
                return context.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                LogUtil.error("AndroidConfigManager", "can't find file:"
                        + fileName);
            }
        }
        return null;
    }

    @Override
    public boolean deleteFile(String fileName) {
        if (fileName.startsWith("/")) {
            fileName = fileName.substring(1);
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService())
                .getEventBus()).getActivity();
        if (context != null) {
            // Passes on the Context result, which is true only when the private file existed and
            // was removed; with no Activity the method returns false.
            return context.deleteFile(fileName);
        }
        return false;
    }

    @Override
    public String getBaseInfo() {

        // Stays true only when a usable MAC address is found, and decides whether the id is
        // written under udid or under imsi.
        boolean source = true;
        TelephonyManager tManager;
        tManager = (TelephonyManager) EQHexin.getUiManager().getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);

        String udid = getMacAddress();

        // A null address, the text "null" and an empty string all count as no address, and the
        // placeholder "00000" is used instead.
        if (udid == null || udid.equals("null") || udid.equals("")) {
            udid = "00000";
            source = false;
        }
        LogUtil.info("AndroidConfigManager", "udid = " + udid);
        String type = Build.MODEL;

        String app = getConfig("app");

        String fz = getConfig("for");

        String progid = getConfig("progid");

        String net = getConfig("net");

        String qsid = getConfig("qsid");

        String sourceid = getConfig("sourceid");

        String spcode = getConfig("spcode");

        String channelid = getConfig("channelid");
        // Only a null model falls back to the configured "type" value.
        if (type == null) {
            type = getConfig("type");
        }

        // Each entry is key=value ended by CRLF; StringBuffer appends a null config value as the
        // text "null".
        StringBuffer strbuf = new StringBuffer();
        strbuf.append("ScreenWidth=320\r\n");
        strbuf.append("ScreenHeight=480\r\n");
        strbuf.append("CommonFontHeight=18\r\n");
        strbuf.append("CommonFontWidth=8\r\n");
        strbuf.append("SmallFontHeight=10\r\n");
        strbuf.append("SmallFontWidth=10\r\n");
        strbuf.append("realdata=true\r\n");
        strbuf.append("AppletVersion=GP037.08.26.1.4\r\n");
        strbuf.append("app=").append(app).append("\r\n");
        strbuf.append("for=").append(fz).append("\r\n");
        strbuf.append("progid=").append(progid).append("\r\n");
        strbuf.append("net=").append(net).append("\r\n");
        strbuf.append("qsid=").append(qsid).append("\r\n");
        strbuf.append("sourceid=").append(sourceid).append("\r\n");
        strbuf.append("spcode=").append(spcode).append("\r\n");
        strbuf.append("channelid=").append(channelid).append("\r\n");
        strbuf.append("type=").append(type).append("\r\n");
        // Without an address the udid line stays empty and the placeholder goes under imsi, so a
        // null MAC yields "udid=\r\nimsi=00000\r\n".
        if (!source) {

            strbuf.append("udid=").append("\r\n");
            strbuf.append("imsi=").append(udid).append("\r\n");
        } else {
            strbuf.append("udid=").append(udid).append("\r\n");
        }

        String config = strbuf.toString();
        LogUtil.info("AndroidConfigManager", "config = " + config);
        return config;
    }

    @Override
    public String readText(String fileName) {

        // No file is opened: the name is used as a key in the preference store.
        String setting = this.store.getString(fileName);

        return setting;
    }

    @Override
    public InputStream openInput(String fileName) {
        // A null name returns null before the Activity is looked up.
        if (fileName == null) {
            return null;
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus()).getActivity();
        InputStream is = null;

        if (context != null) {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, fileName);

            // A missing cache file gives null rather than an exception; the caller must close any
            // stream that is returned.
            if (!file.exists()) {
                return null;
            }
            try {

                is = new FileInputStream(file);

            } catch (FileNotFoundException e) {
                LogUtil.error("AndroidConfigManager", "can't find cache file:"
                        + fileName);

            }
        }
        return is;
    }

    @Override
    public OutputStream openOutputStream(String fileName) {
        if (fileName == null) {

            return null;
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator.getNetworkService()).getEventBus()).getActivity();
        OutputStream os = null;
        if (context != null) {
            File cacheDir = context.getCacheDir();
            try {
                // FileOutputStream creates the cache file or truncates an existing one; null is
                // returned when it cannot be opened or when there is no Activity.
                os = new FileOutputStream(new File(cacheDir, fileName));
            } catch (FileNotFoundException e) {
                LogUtil.error("AndroidConfigManager", "can't open cache file:"
                        + fileName);
            }
        }
        return os;
    }

    @Override
    public int getLength(String filter) {
        // -1 marks a null filter or no Activity, which lets callers tell it apart from a match
        // count of 0.
        if (filter == null) {
            return -1;
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator
                .getNetworkService()).getEventBus()).getActivity();
        if (context == null) {
            return -1;
        }

        File cacheDir = context.getCacheDir();
        // Counts cache entries whose names begin with filter; for example, filter "k" over files
        // k1, k2 and m1 gives 2.
        File[] files = cacheDir.listFiles(new CacheFileFilter(this, cacheDir, filter));
        // listFiles returns null on an I/O error, and that case is reported here as 0.
        if (files != null) {

            return files.length;
        }
        return 0;
    }

    @Override
    public long getLastModified(String fileName) {
        // Every miss (null name, no Activity, no such file) returns 0, the same value
        // File.lastModified gives on error.
        if (fileName == null) {
            return 0L;
        }
        Context context = ((AndroidUiManager) ((NetworkAppFrame) ServiceLocator
                .getNetworkService()).getEventBus()).getActivity();
        if (context != null) {

            // Builds the same cache path that openInput and openOutputStream use.
            String path = context.getCacheDir().getPath() + File.separator
                    + fileName;

            File env = new File(path);
            if ((env != null) && (env.exists())) {
                return env.lastModified();
            }
        }
        return 0;
    }

}
