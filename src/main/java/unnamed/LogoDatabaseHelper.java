package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class LogoDatabaseHelper extends SQLiteOpenHelper implements BaseColumns{
    public LogoDatabaseHelper(Context mContext) {
        super(mContext, "logo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logos (_id integer primary key autoincrement," +
                "logoname text,begindate date,enddate date,logocontext blob);");
        
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema change loses every stored logo row, because the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS logos");
        onCreate(db);
    }

}
