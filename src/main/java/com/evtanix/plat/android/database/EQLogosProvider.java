package com.evtanix.plat.android.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.LogoDatabaseHelper;

/**
 * The start-up logos kept in logo.db (table logos); read only.
 */
public class EQLogosProvider extends ContentProvider {

	public static final String AUTHORITY = "com.evtanix.plat.android.database.logos";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/logos");

	private LogoDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new LogoDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("logos", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/logos";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
