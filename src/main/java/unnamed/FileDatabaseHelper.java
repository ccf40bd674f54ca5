/*
 * Opens the SQLite database file.db at schema version 1. On creation it makes a filelist table of
 * text columns and a version table seeded with one row (version 0, protocol 1). Any version change
 * drops both tables and rebuilds them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FileDatabaseHelper extends SQLiteOpenHelper implements BaseColumns{
    
    public FileDatabaseHelper(Context mContext) {
        super(mContext, "file.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	
        db.execSQL("CREATE TABLE filelist (_id integer primary key autoincrement," +
                "filename text,path text,type text,option text,purpose text,url text,tip text,state text,appversion text)");
        
        
        db.execSQL("CREATE TABLE version (_id integer primary key autoincrement,version text,protocol text)");
        db.execSQL("INSERT INTO version(version,protocol) VALUES( 0,1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row; onCreate then seeds the single version row again.
        db.execSQL("DROP TABLE IF EXISTS filelist");
        db.execSQL("DROP TABLE IF EXISTS version");
        onCreate(db);
    }

}
