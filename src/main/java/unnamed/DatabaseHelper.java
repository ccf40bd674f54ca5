/*
 * Wraps SQLiteOpenHelper so that table creation and upgrades are delegated to the registered
 * DatabaseCallback listeners, which are called in the order they were added. Listeners must be
 * added before the database is first opened, because the framework runs onCreate or onUpgrade at
 * that point. Static helpers copy a bundled asset to a file path and list a database's user
 * tables.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Created lazily by addListener and null until the first listener arrives; onCreate and
	 * onUpgrade treat null as having no listeners.
	 */
	private Vector listeners;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Copies in 1024-byte chunks until read returns no more bytes. Each stream is closed in its
	 * own finally, so the asset is still closed if creating the output file throws.
	 */
	public static void copyAsset(Context context, String assetFileName, String newFileName) throws IOException {
		InputStream input = context.getAssets().open(assetFileName);
		try {
			OutputStream output = new FileOutputStream(newFileName);
			try {
				byte tmp[] = new byte[1024];
				int size = 0;
				while ((size = input.read(tmp)) > 0) {
					output.write(tmp, 0, size);
				}
				output.flush();
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	public static String[] listTables(SQLiteDatabase db) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
 
		String colums[] = {"name"};

		builder.setTables("sqlite_master");
		// Reads table entries from sqlite_master, leaving out SQLite's sequence table and
		// Android's metadata table.
		Cursor cur = builder.query(db, colums,
				"type='table' and name!='sqlite_sequence' and name!='android_metadata' ", null,
				null, null, null);

		cur.moveToFirst();
		int count = cur.getCount();
		// Stays null when no table matches, so callers get null rather than an empty array.
		String[] tables = null;
		if (count > 0) {
			tables = new String[count];
			for (int i = 0; i < count; i++) {
				tables[i] = cur.getString(0);
				cur.moveToNext();
			}
		}
		cur.close();

		return tables;
	}

	public void addListener(DatabaseCallback dbl) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.add(dbl);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 添加初始化表的方法
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				DatabaseCallback dbl = (DatabaseCallback) listeners.get(i);
				dbl.onCreateTables(db);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				DatabaseCallback dbl = (DatabaseCallback) listeners.get(i);
				dbl.onUpgradeTables(db, arg1, arg2);
			}
		}
	}
}
