// Replacement for the maker's feedback screen. The message server is a stand-in: sent messages are kept in the
// table messages of the database at dbPath.
package com.ts.social;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class MessageActivity extends Activity {

	public static String dbPath;
	public static String gameName;

	private EditText message;
	private LinearLayout sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		message = new EditText(this);
		message.setHint("Your message");
		root.addView(message);
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		root.addView(send);
		sent = new LinearLayout(this);
		sent.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		sv.addView(sent);
		root.addView(sv);
		setContentView(root);
		showSent();
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS messages (game TEXT, text TEXT, time INTEGER)");
		return db;
	}

	private void send() {
		String text = message.getText().toString().trim();
		if (text.isEmpty()) {
			Toast.makeText(this, "Please write a message first", Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues v = new ContentValues();
		v.put("game", gameName);
		v.put("text", text);
		v.put("time", System.currentTimeMillis());
		try (SQLiteDatabase db = open()) {
			db.insert("messages", null, v);
		}
		message.setText("");
		Toast.makeText(this, "Message sent", Toast.LENGTH_SHORT).show();
		showSent();
	}

	private void showSent() {
		sent.removeAllViews();
		try (SQLiteDatabase db = open();
				Cursor c = db.query("messages", new String[] { "text" }, "game = ?", new String[] { gameName }, null,
						null, "time DESC, rowid DESC")) {
			while (c.moveToNext()) {
				TextView t = new TextView(this);
				t.setText(c.getString(0));
				sent.addView(t);
			}
		}
	}
}
