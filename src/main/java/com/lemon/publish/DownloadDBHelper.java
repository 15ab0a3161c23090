/*
 * Creates the local SQLite database whose one table holds download rows: a path, a thread id and a
 * downloaded length under an autoincrement _id.
 */
package com.lemon.publish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {
	private static final String NAME = "freecellking.db";
	private static final String table="freecellking";
	public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public DownloadDBHelper(Context context) {
		// Version 1; a higher version would run the empty onUpgrade and keep the old table.
		super(context, NAME, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table "+table+"(_id integer primary key autoincrement,path text,threadid integer,downloadlength integer)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}

}
