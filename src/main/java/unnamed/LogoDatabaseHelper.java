/*
 * Opens logo.db at schema version 2 and, when the database is first created, fills a logos table
 * from the application's assets. Each usable line of logo/logos.txt names an image file in the
 * logo folder and gives its begin and end dates, and the image bytes are stored as a blob. A
 * version change drops the table and reloads it from the assets the same way.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogoDatabaseHelper extends SQLiteOpenHelper implements BaseColumns{
    /**
     * Kept so that onCreate, which SQLiteOpenHelper calls later, can reach the assets.
     */
    private Context context;

    public LogoDatabaseHelper(Context mContext) {
        super(mContext, "logo.db", null, 2);
        context = mContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logos (_id integer primary key autoincrement," +
                "logoname text,begindate date,enddate date,logocontext blob);");
        // the logos shipped with the app: assets logo/logos.txt, one "file|begin|end" a line
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("logo/logos.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|");
                // Lines beginning with # are skipped, as are lines with fewer than three
                // |-separated fields: "a.png|x" splits into two fields and is ignored.
                if (line.startsWith("#") || fields.length < 3) {
                    continue;
                }
                InputStream in = context.getAssets().open("logo/" + fields[0]);
                // The buffer is sized from available(); readFully then throws EOFException if the
                // stream ends before the buffer is full.
                byte[] logo = new byte[in.available()];
                new DataInputStream(in).readFully(logo);
                in.close();
                ContentValues values = new ContentValues();
                values.put("logoname", fields[0]);
                values.put("begindate", fields[1]);
                values.put("enddate", fields[2]);
                values.put("logocontext", logo);
                db.insert("logos", null, values);
            }
        } catch (IOException e) {
            // An IOException from the list file or any image ends loading. Rows inserted before it
            // stay, and the table itself is still created.
            Log2.logError("LogoDatabaseHelper", "no shipped logos", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS logos");
        onCreate(db);
    }

}
