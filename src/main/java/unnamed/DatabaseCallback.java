package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Lets several components create and upgrade their own tables in one shared database.
 * DatabaseHelper calls every registered callback in the order it was added.
 */
public interface DatabaseCallback {

	/**
	 * Called when the database is created for the first time. This is where the creation of tables and the initial
	 * population of the tables should happen.
	 * 
	 * @param db The database.
	 */
	void onCreateTables(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded.
	 * 
	 * @param db The database.
	 * @param oldVersion The old database version.
	 * @param newVersion The new database version.
	 */
	public void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);
}
