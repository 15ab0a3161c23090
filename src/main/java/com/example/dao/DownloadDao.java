package com.example.dao;

import java.util.HashMap;
import java.util.Map;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes the download progress rows (path, threadid, downloadlength) through the
 * download provider, whose authority and path both equal {@link #daourl}.
 */
public class DownloadDao {
	public static String daourl = "freecellking";
	private ContentResolver resolver;

	public DownloadDao(Context context) {
		resolver = context.getContentResolver();
	}

	private Uri uri() {
		return Uri.parse("content://" + daourl + "/" + daourl);
	}

	/** Returns threadid -> downloadlength for the given path; empty when there are no rows. */
	public Map<Integer, Integer> getData(String path) {
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = resolver.query(uri(), new String[] { "threadid", "downloadlength" }, "path=?",
				new String[] { path }, null);
		if (cursor == null)
			return data;
		try {
			while (cursor.moveToNext())
				data.put(cursor.getInt(0), cursor.getInt(1));
		} finally {
			cursor.close();
		}
		return data;
	}

	/** Inserts one row per entry of map (threadid -> downloadlength). */
	public void save(String path, Map<Integer, Integer> map) {
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("path", path);
			values.put("threadid", entry.getKey());
			values.put("downloadlength", entry.getValue());
			resolver.insert(uri(), values);
		}
	}

	public void update(String path, int threadid, int downloadlength) {
		ContentValues values = new ContentValues();
		values.put("downloadlength", downloadlength);
		resolver.update(uri(), values, "path=? and threadid=?", new String[] { path, String.valueOf(threadid) });
	}

	public void delete(String path) {
		resolver.delete(uri(), "path=?", new String[] { path });
	}
}
