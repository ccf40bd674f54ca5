/*
 * Caches stock logo bitmaps in the network service's local store under LOGO_ plus the stock code,
 * and fetches them over HTTP. The first getInstance call creates the singleton and reads the base
 * URL and expiry from config. loadCachedLogo returns the stored bitmap and, when the entry is
 * stale, starts a LogoDownloadThread. That thread's downloadLogo saves the new image through
 * saveLogo, ready for the next load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 显示股票标识的图 片(logo)
 *
 */
public class StockLogoManager {
    private static StockLogoManager instance;

    /**
     * Three days by default: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static long expirationMillis = 3 * 24 * 60 * 60 * 1000; // 表示的毫秒数

    private static String logoBaseUrl = "http://logos.example/logo/"; // 网络保存的路径

    private StockLogoManager() {
        // 仅允许内部new自己的实例
    }

    public static StockLogoManager getInstance() {
        if (instance == null) {
            instance = new StockLogoManager();

            LocalStore config = ServiceLocator.getNetworkService().getNavigator();
            String logo = config.getConfig("stock_logo_url");
            // The code is appended straight to this base, so a configured URL needs its trailing
            // separator.
            if (logo != null) {
                logoBaseUrl = logo;
            }
            String s_expiration = config.getConfig("stock_logo_expiration");
            // A missing or non-numeric value leaves zero, so the default is kept. Only 1 to 364
            // days are accepted, and 24L makes the arithmetic long: 30 days gives 2,592,000,000
            // ms, beyond int range.
            int expiration = 0;
            try {
                expiration = Integer.parseInt(s_expiration);
            } catch (Exception e) {
            }
            if (expiration > 0 && expiration < 365) {
                expirationMillis = expiration * 24L * 60 * 60 * 1000;
            }
        }
        return instance;
    }

    /**
     * 把图标保存到制定 文件夹
     *
     * @param bitmap
     * @param code
     */
    public void saveLogo(Bitmap bitmap, String code) {
        if (bitmap == null || code == null) {
            return;
        }

        int max = 1000; // 最大只允许保存1000个文件

        LocalStore config = ServiceLocator.getNetworkService().getNavigator();
        if (config.getLength("LOGO_") < max) { // 控制保存值
            OutputStream os = config.openOutputStream("LOGO_" + code);
            if (os != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 判断缓存是否过期
     *
     * @return boolean
     */
    public boolean isCacheExpired(String code) {
        LocalStore config = ServiceLocator.getNetworkService().getNavigator();
        long time = config.getLastModified("LOGO_" + code);
        // A time of 0 counts as fresh, so no refresh starts for it. With the default expiry, an
        // entry saved four days ago gives now − 259,200,000 > time, which means expired.
        if (time != 0) {
            return System.currentTimeMillis() - expirationMillis > time;
        }

        return false;
    }

    /**
     * 存在保存的文件
     *
     * @return boolean
     */
    public boolean hasCachedLogo(String code) {
        LocalStore config = ServiceLocator.getNetworkService().getNavigator();
        long length = config.getLength("LOGO_" + code);
        if (length > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据id更新文件
     *
     * @param code
     */
    public void updateCache(String code) {
        Log2.d("AndroidStockLogoManager", "updateCacheFile " + code);
        // Returns at once, and each call starts a new thread, even if one is already running for
        // the same code.
        Thread thread = new LogoDownloadThread( this, code );
        thread.start();
    }

    /**
     * 显示logo
     *
     * @param code
     */
    public Bitmap loadCachedLogo(String code) {
        Bitmap bmp = null;
        LocalStore config = ServiceLocator.getNetworkService().getNavigator();
        InputStream input = config.openInput("LOGO_" + code);
        // bmp stays null when nothing is stored or decoding fails, and the expiry check still
        // runs.
        if (input != null) {
            bmp = android.graphics.BitmapFactory.decodeStream(input);
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        if (isCacheExpired(code)) {
            // 更新缓存,不用同步等新的图片
            updateCache(code);
        }

        return bmp;
    }

    public Bitmap downloadLogo(String code) {

        // A new client is made for each call and closed in the outer finally, whatever the
        // outcome.
        AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance("Android123");
        HttpGet getRequest = new HttpGet(logoBaseUrl + code);

        Log.d("AndroidStockLogoManager", "begin download image "
                + getRequest.getURI());

        try {
            HttpResponse response = androidHttpClient.execute(getRequest);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null and leaves the cache alone.
            if (statusCode != HttpStatus.SC_OK) {
                Log.e("LogoDebug", "Error " + statusCode
                        + " while retrieving bitmap from " + logoBaseUrl
                        + code);
                return null;
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {

                    inputStream = entity.getContent();
                    Bitmap bmp = android.graphics.BitmapFactory
                            .decodeStream(inputStream);
                    // The image is saved on this thread before it is returned; saveLogo ignores a
                    // null decode.
                    saveLogo(bmp, code);
                    return bmp;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Any exception aborts the request, and the method falls through to the final null.
            getRequest.abort();

        } finally {
            if (androidHttpClient != null) {
                androidHttpClient.close();
            }
        }

        return null;
    }
}
