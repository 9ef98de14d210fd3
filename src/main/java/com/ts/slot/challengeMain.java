/*
 * Tracks a series of challenges for the game named by gameName in static fields, persisted as one
 * SQLite row per game. DBPath and gameName must be set before initChallenge, which loads the row
 * or creates it with level 1 and target 500. Each positive win is added to the running total.
 * Reaching the target shows a dialog, doubles the target and resets the total. Every change is
 * written back.
 */
package com.ts.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class challengeMain {

	public static String DBPath;
	public static String gameName;

	private static final String TABLE = "challenge";
	private static final long FIRST_TARGET = 500;

	static int level;
	static long target;
	static long won;

	private static SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBPath, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (game TEXT PRIMARY KEY, level INTEGER, target INTEGER, won INTEGER)");
		return db;
	}

	public static void initChallenge() {
		level = 1;
		target = FIRST_TARGET;
		won = 0;
		SQLiteDatabase db = open();
		try {
			Cursor c = db.query(TABLE, new String[] { "level", "target", "won" }, "game = ?",
					new String[] { gameName }, null, null, null);
			try {
				if (c.moveToFirst()) {
					level = c.getInt(0);
					target = c.getLong(1);
					won = c.getLong(2);
					// Returning here skips the save of defaults, but both finally blocks still
					// close the cursor and the database.
					return;
				}
			} finally {
				c.close();
			}
			save(db);
		} finally {
			db.close();
		}
	}

	public static void addChallengeScore(Activity a, int win) {
		if (win <= 0)
			return;
		won += win;
		// For example, with target 500, won 480 and win 30, the total becomes 510. The dialog then
		// names 510 and a next target of 1000, and the state becomes level 2, target 1000, won 0.
		if (won >= target) {
			// The dialog is skipped for a finishing activity, but the level still advances.
			if (!a.isFinishing())
				new AlertDialog.Builder(a).setTitle("Challenge " + level)
						.setMessage("Challenge complete: you won " + won + " credits. Next challenge: win "
								+ target * 2 + " credits.")
						.setPositiveButton(android.R.string.ok, null).show();
			level++;
			target *= 2;
			won = 0;
		}
		SQLiteDatabase db = open();
		try {
			save(db);
		} finally {
			db.close();
		}
	}

	private static void save(SQLiteDatabase db) {
		ContentValues v = new ContentValues();
		v.put("game", gameName);
		v.put("level", level);
		v.put("target", target);
		v.put("won", won);
		// game is the primary key, so REPLACE overwrites that game's single row instead of adding
		// another.
		db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
