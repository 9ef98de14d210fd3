/*
 * Drives the game under Robolectric through the player's service buttons: naming the profile and
 * reading the score list, getting a saved record back after local data is wiped, the rank bubble
 * after wins, buying coins and sending feedback. Most tests build a Game, tap a scene button, and
 * then either follow the started Intent with start or take the newest dialog from Robolectric's
 * shadows. find and content then search the resulting view tree by text.
 * TiddaCoinStore.billingPaid is static and outlives a test, so reset clears it after each one.
 */
package com.ts.slotwheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ts.graphics.Graphics;
import com.ts.slot.R;
import com.ts.slot.Utility;
import com.ts.slot.gameScore;
import com.ts.social.MessageActivity;
import com.ts.social.TiddaCoinStore;
import com.ts.social.TiddaService1;
import com.ts.social.scoreMain;
import com.ts.utility.usageDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The maker's services as the game drives them: profile, leaderboard, recovery, rank bubble, coins, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@After
	public void reset() {
		TiddaCoinStore.billingPaid = false;
	}

	/**
	 * Depth-first search that checks a node before its children, and children in index order. It
	 * returns the first TextView whose text contains s, or null. EditText and Button count because
	 * they are TextView subclasses. With s empty every TextView matches, so the first one in tree
	 * order comes back; feedback expects that to be the message field.
	 */
	static TextView find(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Robolectric's getNextStartedActivity removes the Intent it returns, so each call needs its
	 * own launch. If the tap started nothing, the Intent is null and the assertion line throws.
	 * The target is built from that same Intent so it sees whatever extras the game passed.
	 */
	static Activity start(Game g, Graphics b, Class<?> c) {
		g.tap(b);
		Intent i = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return (Activity) Robolectric.buildActivity((Class) c, i).setup().get();
	}

	static View content(Activity a) {
		return a.findViewById(android.R.id.content);
	}

	/**
	 * Registers a second device key and saves a score under "Bob" in a service on the game's own
	 * database file, so the leaderboard and rank checks have someone to compare against.
	 */
	static void otherPlayer(long score) {
		TiddaService1 s = new TiddaService1(Utility.DBPath);
		s.register("dev2", "k2");
		s.saveScore("k2", score, null, "Bob");
	}

	// Manage Profile names the player; the star button lists the scores under that name.
	@Test
	public void profileAndLeaderboard() {
		Game g = new Game();
		otherPlayer(9000);
		g.tap(g.scene.btSett);
		ShadowDialog.getLatestDialog().findViewById(R.id.butManageProfile).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(d).getView();
		name.setText("Ann");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(d.isShowing());
		// The score list is expected to show the player's current credits, so setting them just
		// before opening it makes Ann's row read 1234.
		g.scene.nCredits = 1234;
		View list = content(start(g, g.scene.btLead, scoreMain.class));
		// Rows are ranked by score, highest first, as "rank. name  score" with two spaces before
		// the score.
		assertNotNull(find(list, "1. Bob  9000"));
		assertNotNull(find(list, "2. Ann  1234"));
	}

	// A new install on a device whose record the server keeps gets its credits, bet, games and sound back.
	@Test
	public void recoveryAfterReinstall() throws Exception {
		// The device id is set before the Game is built, so the record is filed under "dev1"; the
		// last assertion looks it up by that id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		Game g = new Game();
		// Values unlike a new install's defaults (100 credits, bet 1, 0 games, sound on), so
		// restored values can't be mistaken for defaults.
		g.scene.nCredits = 757;
		g.scene.bet_ratio = 2;
		g.scene.nGamesPlayed = 33;
		g.scene.bSound = false;
		g.stopOn(slotScene.shape.cherry, slotScene.shape.cherry, slotScene.shape.grape);
		g.frames(200);
		// At bet_ratio 2 the round must net +20, taking 757 to 777; that is the value every later
		// check expects.
		assertEquals(777, g.scene.nCredits);
		// Clearing the stored device key and every gamescore row leaves the next Game with no
		// local score, so anything it shows can only come from the server record.
		usageDB.updateValue("devkey", "");
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(Utility.DBPath, null, 0)) {
			db.execSQL("DELETE FROM gamescore");
		}
		slotScene s = new Game().scene;
		assertEquals(777, s.nCredits);
		assertEquals(2, s.bet_ratio);
		assertEquals(33, s.nGamesPlayed);
		assertFalse(s.bSound);
		// The CREDITS button text must match too, not just the field behind it.
		assertEquals("777", s.butCred.text);
		// Recovery is also expected to write the restored credits back into the local gamescore
		// save.
		gameScore saved = new gameScore();
		saved.getScore(Utility.DBPath);
		assertEquals(777, saved.getAmount());
		assertTrue(new TiddaService1(Utility.DBPath).savedBackup("dev1").contains("777"));
	}

	/**
	 * Polls for a graphic whose key starts with "bub" and that is a ScoreBubbleGraphics, advancing
	 * 20 frames per pass. It returns true at the first match. It always runs at least one pass,
	 * even when ms is 0. The limit is wall-clock time, so a slow machine gets fewer frames in the
	 * same wait.
	 */
	static boolean bubble(Game g, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			g.frames(20);
			for (String k : g.scene.graphicsList.keySet())
				if (k.startsWith("bub") && g.scene.graphicsList.get(k) instanceof ScoreBubbleGraphics)
					return true;
		} while (System.currentTimeMillis() < end);
		return false;
	}

	// A win that improves the known rank shows a bubble; the first rank known and a worse rank show none.
	@Test
	public void rankBubble() throws Exception {
		otherPlayer(1000);
		Game g = new Game();
		// A stored rank of "0" means no rank is known yet, so the first win only records a rank
		// and must not show a bubble.
		usageDB.updateValue("lastrank", "0");
		g.tap(g.scene.butBetMax);
		g.stopOn(slotScene.shape.diamond, slotScene.shape.diamond, slotScene.shape.diamond);
		assertFalse(bubble(g, 400));
		otherPlayer(10000);
		g.scene.nCredits = 5000;
		g.stopOn(slotScene.shape.cherry, slotScene.shape.cherry, slotScene.shape.grape);
		// Bob at 10000 puts the player at 5000-odd credits below him, and a small win leaves the
		// rank no better.
		assertFalse(bubble(g, 400));
		g.stopOn(slotScene.shape.diamond, slotScene.shape.diamond, slotScene.shape.diamond);
		// The diamond win must lift the player past Bob, from rank 2 to 1. Only this case expects
		// a bubble, and it gets the longer wait.
		assertTrue(bubble(g, 1100));
	}

	// COINS opens the store: unpaid is refused and credits nothing; paid, 10 coins at the game's rate of 100 reach
	// CREDITS and are saved.
	@Test
	public void coinStore() {
		Game g = new Game();
		Activity store = start(g, g.scene.butCoins, TiddaCoinStore.class);
		// A new install starts with 100 credits, which the store shows as its label.
		assertNotNull(find(content(store), "Credits: 100"));
		TextView buy = find(content(store), "Buy 10 coins");
		buy.performClick();
		// While billingPaid is false a purchase is refused with this toast, and credits stay at
		// 100.
		assertEquals("Purchase did not complete", ShadowToast.getTextOfLatestToast());
		assertEquals(100, g.scene.nCredits);
		TiddaCoinStore.billingPaid = true;
		buy.performClick();
		// 100 + 10 coins × 100 = 1100. The scene, the CREDITS button, the store label and the
		// saved score must all agree.
		assertEquals(1100, g.scene.nCredits);
		assertEquals("1100", g.scene.butCred.text);
		assertNotNull(find(content(store), "Credits: 1100"));
		gameScore saved = new gameScore();
		saved.getScore(Utility.DBPath);
		assertEquals(1100, saved.getAmount());
	}

	// Feedback sends a message, lists it and keeps it.
	@Test
	public void feedback() {
		Game g = new Game();
		Activity a = start(g, g.scene.btFeed, MessageActivity.class);
		// An empty search string matches the first TextView in the layout, which must be the
		// message EditText.
		EditText msg = (EditText) find(content(a), "");
		TextView send = find(content(a), "Send");
		// The message field's parent holds the field, the Send button and a scroll view, in that
		// order. Child 2 is that scroll view, and its child 0 is the list of sent messages.
		ViewGroup sent = (ViewGroup) ((ViewGroup) ((ViewGroup) msg.getParent()).getChildAt(2)).getChildAt(0);
		msg.setText("Great game");
		send.performClick();
		// The field is cleared after a successful send.
		assertEquals("", msg.getText().toString());
		assertEquals(1, sent.getChildCount());
		assertNotNull(find(sent, "Great game"));
		// A freshly built feedback screen still lists the message, so it was stored and not just
		// added to the old view.
		assertNotNull(find(content(start(g, g.scene.btFeed, MessageActivity.class)), "Great game"));
	}
}
