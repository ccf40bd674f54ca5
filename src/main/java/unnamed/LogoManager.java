/*
 * Loads the logo in effect today from the logos content provider. It queries rows whose begin and
 * end dates enclose today's date, decodes the first row's stored bytes into a Bitmap, and wraps
 * the bitmap with the row's name and dates in a LogoInfo. A lazily created singleton is the access
 * point.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtanix.plat.android.database.EQLogosProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;

public class LogoManager {
    
    private static LogoManager instance;
    
    private LogoManager(){}
    
    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static LogoManager getInstance() {
        if (instance == null) {
            instance = new LogoManager();
        }
        return instance;
    }
    
    public LogoInfo loadLogo(ContextWrapper contextWrapper) {
        LogoInfo logoInfo = null;
        String logoName, beginDate, endDate;
        byte[] logoContext;
        final String[] LOGO_FIELD = {"logoname", "begindate", "enddate", "logocontext"};
        // java.sql.Date.toString gives yyyy-mm-dd, which SQLite's date() accepts, so BETWEEN
        // compares calendar days and includes both ends.
        String sysDate = new Date(System.currentTimeMillis()).toString();
        String selection = "date('" + sysDate + "') between date(begindate) AND date(enddate)";
        LogUtil.d("EQLogosManager", "selection = " + selection);
        
        ContentResolver resolver = contextWrapper.getContentResolver();
        Cursor cursor = resolver.query(EQLogosProvider.CONTENT_URI, LOGO_FIELD, selection, null, null);
        // A null cursor or no matching row gives null. When several rows match, only the first in
        // the provider's order is used.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idxName = cursor.getColumnIndex("logoname");
                int idxBegin = cursor.getColumnIndex("begindate");
                int idxEnd = cursor.getColumnIndex("enddate");
                int idxLogo = cursor.getColumnIndex("logocontext");
                logoName = cursor.getString(idxName);
                beginDate = cursor.getString(idxBegin);
                endDate = cursor.getString(idxEnd);
                logoContext = cursor.getBlob(idxLogo);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    baos.write(logoContext);
                } catch (IOException e) {
                    return null;
                } finally {
                    // The cursor is closed in finally, so it is released both after a successful
                    // copy and on the early return after an IOException.
                    cursor.close();
                }
                InputStream input = new ByteArrayInputStream(baos.toByteArray());
                // decodeStream returns null for bytes it cannot decode, in which case the LogoInfo
                // carries a null bitmap.
                Bitmap logoBitmap = BitmapFactory.decodeStream(input);

                logoInfo = new LogoInfo(logoBitmap, logoName, beginDate, endDate);

            } else {
                cursor.close();
                logoInfo = null;
            }
        }

        return logoInfo;
    }
}
