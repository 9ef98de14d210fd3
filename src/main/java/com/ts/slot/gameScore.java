/*
 * Holds the sound flag, credit amount, bet and games count, loaded from and saved to a single
 * SQLite row with id 1. getScore must run first because it records the database path that
 * updateScore needs.
 */
package com.ts.slot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class gameScore {

	private static final String TABLE = "gamescore";

	private boolean sound;
	private long amount;
	private int bet;
	private long games;
	private String dbPath;

	public void setSound(boolean sound) { this.sound = sound; }
	public void setAmount(long amount) { this.amount = amount; }
	public void setBet(int bet) { this.bet = bet; }
	public void setGames(long games) { this.games = games; }
	public boolean getSound() { return sound; }
	public long getAmount() { return amount; }
	public int getBet() { return bet; }
	public long getGames() { return games; }

	private SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (id INTEGER PRIMARY KEY, sound INTEGER, amount INTEGER, bet INTEGER, games INTEGER)");
		return db;
	}

	/**
	 * The path is kept for later updateScore calls even if no row exists yet.
	 */
	public void getScore(String dbPath) {
		this.dbPath = dbPath;
		SQLiteDatabase db = open();
		try {
			Cursor c = db.query(TABLE, new String[] { "sound", "amount", "bet", "games" }, "id = ?",
					new String[] { "1" }, null, null, null);
			try {
				// With no stored row, the fields keep their current values. On a new object those
				// are false and zero.
				if (c.moveToFirst()) {
					sound = c.getInt(0) != 0;
					amount = c.getLong(1);
					bet = c.getInt(2);
					games = c.getLong(3);
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}

	public void updateScore() {
		// Returns silently until getScore has supplied a path, so nothing is saved before a load.
		if (dbPath == null)
			return;
		ContentValues v = new ContentValues();
		v.put("id", 1);
		// The boolean is stored as an INTEGER 1 or 0, which getScore maps back with != 0.
		v.put("sound", sound ? 1 : 0);
		v.put("amount", amount);
		v.put("bet", bet);
		v.put("games", games);
		SQLiteDatabase db = open();
		try {
			// REPLACE on id 1 keeps exactly one row, whether this is an insert or an overwrite.
			db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}
}
