// Replacement for the maker's scoreMain: the score-service client (device key, backup, rank, recovery) and the
// leaderboard screen. The server it talks to is TiddaService1's stand-in in the game's database.
package com.ts.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ts.utility.usageDB;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class scoreMain extends Activity {

	public static String devKey = "";
	public static String gameScore = "";

	private static final int TOP = 20;
	private static String dbPath;
	private static Context context;
	private static ScoreRecoverListner recoverListener;
	private static ScoreListner scoreListener;
	private static String pendingRecord;
	/** Set while a recovered record is on its way to the listener: the server's record is not overwritten then. */
	private static boolean recovering;

	public static void setParams(String dbPath, String dbName, String gameName, Context c, ScoreRecoverListner rl,
			ScoreListner sl) {
		scoreMain.dbPath = dbPath;
		context = c.getApplicationContext();
		recoverListener = rl;
		scoreListener = sl;
		recovering = false;
		deliverRecord();
	}

	public static void retrieveUniqueID() {
		String key = usageDB.getValue("devkey", "");
		if (key.length() > 0) {
			devKey = key;
			return;
		}
		key = UUID.randomUUID().toString();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.isEmpty())
			id = key;
		TiddaService1 server = new TiddaService1(dbPath);
		String backup = server.savedBackup(id);
		server.register(id, key);
		usageDB.updateValue("devkey", key);
		devKey = key;
		if (backup != null && !backup.isEmpty()) {
			try {
				JSONObject j = new JSONObject(backup);
				pendingRecord = "<record><score>" + b64(j.getLong("score")) + "</score><gamecount>"
						+ b64(j.getLong("gamecount")) + "</gamecount><bet>" + b64(j.getInt("bet")) + "</bet><sound>"
						+ ("1".equals(j.getString("sound")) ? "1" : "0") + "</sound></record>";
				deliverRecord();
			} catch (JSONException e) {
				Log.w("scoreMain", "saved record unreadable", e);
			}
		}
	}

	public static void updateTopScore2(long score, int n) {
		if (devKey.isEmpty())
			return;
		int rank = save(score);
		usageDB.updateValue("lastrank", String.valueOf(rank));
		if (scoreListener != null)
			scoreListener.rankUpdate(false, String.valueOf(rank));
	}

	public static void showNotificationRankImproved2(long score) {
		if (devKey.isEmpty())
			return;
		int rank = save(score);
		int last = Integer.parseInt(usageDB.getValue("lastrank", "0"));
		usageDB.updateValue("lastrank", String.valueOf(rank));
		if (last > 0 && rank < last && scoreListener != null)
			scoreListener.rankImproved("Rank " + rank);
	}

	private static String b64(long v) {
		return android.util.Base64.encodeToString(String.valueOf(v).getBytes(), android.util.Base64.NO_WRAP);
	}

	private static void deliverRecord() {
		final String xml = pendingRecord;
		final ScoreRecoverListner l = recoverListener;
		if (xml == null || l == null)
			return;
		pendingRecord = null;
		recovering = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					TiddaService1.parse(xml, l);
				} catch (Exception e) {
					Log.w("scoreMain", "record recovery failed", e);
				} finally {
					recovering = false;
				}
			}
		});
	}

	private static int save(long score) {
		TiddaService1 server = new TiddaService1(dbPath);
		if (recovering)
			return server.rank(devKey);
		String backup = recoverListener != null ? recoverListener.getBackupJson().toString() : null;
		server.saveScore(devKey, score, backup, usageDB.getValue("playername", null));
		return server.rank(devKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiddaService1 server = new TiddaService1(dbPath);
		try {
			if (!devKey.isEmpty())
				save(Long.parseLong(gameScore));
		} catch (NumberFormatException e) {
		}
		String me = usageDB.getValue("playername", "");
		if (me.isEmpty())
			me = "You";
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(24, 24, 24, 24);
		addRow(list, "Leaderboard", 24);
		boolean shown = false;
		int rank = 0;
		for (String[] row : server.top(TOP)) {
			boolean mine = row[0] != null && row[0].equals(devKey);
			shown |= mine;
			String name = mine ? me : row[1] == null || row[1].isEmpty() ? "Player" : row[1];
			addRow(list, ++rank + ". " + name + "  " + row[2], 18);
		}
		if (!shown && !devKey.isEmpty())
			addRow(list, server.rank(devKey) + ". " + me + "  " + gameScore, 18);
		ScrollView sv = new ScrollView(this);
		sv.addView(list);
		setContentView(sv);
	}

	private void addRow(LinearLayout list, String text, int size) {
		TextView t = new TextView(this);
		t.setText(text);
		t.setTextSize(size);
		list.addView(t);
	}
}
