package com.evtanix.plat.android.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.FileDatabaseHelper;

/**
 * The download file list kept in file.db: table filelist, and table version (file list version
 * and protocol).
 */
public class EQFilelistProvider extends ContentProvider {

	public static final String AUTHORITY = "com.evtanix.plat.android.database.filelist";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/filelist");

	public static final Uri CONTENT_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/version");

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(AUTHORITY, "filelist", 1);
		matcher.addURI(AUTHORITY, "version", 2);
	}

	private FileDatabaseHelper helper;

	private static String table(Uri uri) {
		switch (matcher.match(uri)) {
		case 1: return "filelist";
		case 2: return "version";
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		helper = new FileDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/" + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}
}
