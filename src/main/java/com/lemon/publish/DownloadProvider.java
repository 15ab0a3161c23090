/*
 * Publishes the helper's table through a content provider. Each of query, insert, delete and
 * update opens the database, then acts only when the URI matches the single registered authority
 * and path. Any other URI gets null or 0, and getType always returns null.
 */
package com.lemon.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
 
	private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * The static block reads both values once, when the class loads, so reassigning them later
	 * does not change which URI matches.
	 */
	public static  String AUTHORITY = "freecellking";
    public static  String AUTHORITY_path = "freecellking";

    private final static int DOWNLOAD = 10;
	
	private SQLiteOpenHelper mOpenHelper;
	
	static {
//		匹配下载表uri
		matcher.addURI(AUTHORITY, AUTHORITY_path, DOWNLOAD);
	}
	
	@Override
	public boolean onCreate() {
		mOpenHelper = new  DownloadDBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();	
		switch(matcher.match(uri)){
		case DOWNLOAD:
			// The path string is also used as the table name, so it must stay equal to the table
			// DownloadDBHelper creates.
			return	 db.query(AUTHORITY_path, projection, selection, selectionArgs, null, null, sortOrder);
		default:
			break;
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		 switch (matcher.match(uri)) {
		case DOWNLOAD:
			// With empty values, "_id" is inserted as NULL so a row is still made. A result of -1
			// means failure and becomes null; an id of 5 yields the request URI with /5 appended.
			long id = db.insert(AUTHORITY_path, "_id", values);
			return id < 0 ? null : ContentUris.withAppendedId(uri, id);

		default:
			break;
		}
		 
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		 switch (matcher.match(uri)) {
		case DOWNLOAD:
			return db.delete(AUTHORITY_path, selection, selectionArgs);

		default:
			break;
	
	}
		 return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		 switch (matcher.match(uri)) {
		case DOWNLOAD:
			return db.update(AUTHORITY_path, values, selection, selectionArgs);

		default:
			break;
	
	}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
