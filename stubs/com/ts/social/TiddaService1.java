// Replacement for the maker's score service: the SAX reader of a recovered record, and a stand-in for its server,
// kept in the table score_server of the game's SQLite database.
package com.ts.social;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class TiddaService1 {

	public static class ParseDataSet extends DefaultHandler {

		private final ScoreRecoverListner listener;
		private final StringBuilder text = new StringBuilder();

		public ParseDataSet(ScoreRecoverListner listener) {
			this.listener = listener;
		}

		public void resetsllExtractedString() {
			text.setLength(0);
		}

		public String getsllExtractedString() {
			return text.toString().trim();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			listener.xmlStartElement(this, uri, localName, qName, atts);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			listener.xmlEndElement(this, uri, localName, qName);
		}

		@Override
		public void endDocument() {
			listener.dataReceived();
		}
	}

	public static void parse(String xml, ScoreRecoverListner listener) throws Exception {
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		f.newSAXParser().parse(new InputSource(new StringReader(xml)), new ParseDataSet(listener));
	}

	private static final String TABLE = "score_server";
	private final String dbPath;

	public TiddaService1(String dbPath) {
		this.dbPath = dbPath;
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (device_id TEXT PRIMARY KEY, device_key TEXT UNIQUE,"
				+ " name TEXT, score INTEGER NOT NULL DEFAULT 0, backup TEXT)");
		return db;
	}

	/** The backup JSON last saved for this device, or null. */
	public String savedBackup(String deviceId) {
		try (SQLiteDatabase db = open();
				Cursor c = db.query(TABLE, new String[] { "backup" }, "device_id = ?", new String[] { deviceId }, null,
						null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Gives the device its new key, keeping any score and backup it already had. */
	public void register(String deviceId, String deviceKey) {
		ContentValues v = new ContentValues();
		v.put("device_key", deviceKey);
		try (SQLiteDatabase db = open()) {
			if (db.update(TABLE, v, "device_id = ?", new String[] { deviceId }) == 0) {
				v.put("device_id", deviceId);
				db.insert(TABLE, null, v);
			}
		}
	}

	/** Saves the score, and the backup and name when given, of the install with this key. */
	public void saveScore(String deviceKey, long score, String backup, String name) {
		ContentValues v = new ContentValues();
		v.put("score", score);
		if (backup != null)
			v.put("backup", backup);
		if (name != null)
			v.put("name", name);
		try (SQLiteDatabase db = open()) {
			db.update(TABLE, v, "device_key = ?", new String[] { deviceKey });
		}
	}

	/** 1 + the number of installs with a greater score. */
	public int rank(String deviceKey) {
		try (SQLiteDatabase db = open();
				Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE score > (SELECT score FROM " + TABLE
						+ " WHERE device_key = ?)", new String[] { deviceKey })) {
			return c.moveToFirst() ? c.getInt(0) + 1 : 1;
		}
	}

	/** Up to n rows of { device key, name, score }, best first. */
	public List<String[]> top(int n) {
		List<String[]> rows = new ArrayList<String[]>();
		try (SQLiteDatabase db = open();
				Cursor c = db.query(TABLE, new String[] { "device_key", "name", "score" }, null, null, null, null,
						"score DESC", String.valueOf(n))) {
			while (c.moveToNext())
				rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
		}
		return rows;
	}
}
