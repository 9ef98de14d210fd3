// Replacement for the maker's usageDB: the game's settings, kept as key/value rows in the SQLite file at dbPath.
package com.ts.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class usageDB {

	public static String dbPath;

	private static SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS usage (key TEXT PRIMARY KEY, value TEXT)");
		return db;
	}

	public static synchronized String getValue(String key, String def) {
		try (SQLiteDatabase db = open();
				Cursor c = db.query("usage", new String[] { "value" }, "key = ?", new String[] { key }, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : def;
		}
	}

	public static synchronized void updateValue(String key, String value) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("value", value);
		try (SQLiteDatabase db = open()) {
			db.insertWithOnConflict("usage", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
}
