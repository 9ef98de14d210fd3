/*
 * Checks sound, shake-to-spin, the saved score, the win challenge and the help screen. Each test
 * builds a fresh Game and watches it through Robolectric shadows of SoundPool, SensorManager,
 * dialogs and started intents. challenge reads the challenge row straight from the game's SQLite
 * file, so those expectations follow what is stored rather than the screen. Tests that restart
 * call pause().stop().destroy() before building a new Game, so the new scene can only show stored
 * values.
 */
package com.ts.slotwheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.ts.slot.R;
import com.ts.slot.Utility;
import com.ts.slot.gameScore;
import com.ts.slot.help;
import com.ts.slot.mySounds;
import com.ts.slotwheel.slotScene.shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	/** Sounds: spin, bet and win level reach SoundPool with sound on, nothing with it off. */
	@Test
	public void soundsFollowSetting() throws Exception {
		Game g = new Game();
		ShadowSoundPool sp = shadowOf(mySounds.soundPool);
		g.stopOn(shape.seven, shape.seven, shape.seven);
		// Three sevens play the coinso2 win sound.
		assertTrue(sp.wasResourcePlayed(R.raw.coinso2));
		g.tap(g.scene.butBet);
		assertTrue(sp.wasResourcePlayed(R.raw.bet));
		g.tap(g.scene.butSpin);
		assertTrue(sp.wasResourcePlayed(R.raw.spin));
		// Sound is switched off on the field directly. clearPlayed then drops earlier plays, so
		// the final loop sees only what happens after this point.
		g.scene.bSound = false;
		sp.clearPlayed();
		g.settle();
		g.tap(g.scene.butBet);
		g.tap(g.scene.butBetMax);
		g.stopOn(shape.diamond, shape.diamond, shape.diamond);
		g.frames(100);
		for (int id : new int[] { R.raw.bet, R.raw.spin, R.raw.bounce, R.raw.bonushole, R.raw.coinso2, R.raw.cashfalling })
			assertFalse(sp.wasResourcePlayed(id));
	}

	/** Shake: a hard shake spins while resumed; gravity alone or a shake after onPause does not. */
	@Test
	public void shakeSpinsOnlyWhileResumed() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		Game g = new Game();
		// Gravity alone on the z axis, about 9.81, must not count as a shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 9.81f }).build());
		assertFalse(g.scene.bSpinning);
		// A hard push of 30 on the x axis starts a spin and counts as one game.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 30, 0, 0 }).build());
		assertTrue(g.scene.bSpinning);
		assertEquals(1, g.scene.nGamesPlayed);
		g.settle();
		g.controller.pause();
		// Advancing the main looper 2 seconds puts the next shake well apart in time from the
		// first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 30, 0, 0 }).build());
		assertFalse(g.scene.bSpinning);
		// The game count is still 1, so the shake after pause started no round.
		assertEquals(1, g.scene.nGamesPlayed);
	}

	/** Saved score: a new install has the seeded defaults; a spin's bet is saved at once; credits, bet, sound, games survive a restart. */
	@Test
	public void scoreKeptAcrossRestart() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		assertEquals(100, s.nCredits);
		assertEquals(1, s.bet_ratio);
		assertEquals(0, s.nGamesPlayed);
		assertTrue(s.bSound);
		g.tap(s.butBet);
		s.bSound = false;
		g.tap(s.butSpin);
		gameScore saved = new gameScore();
		saved.getScore(Utility.DBPath);
		// 100 credits minus a bet of 2 (one tap on Bet from 1) gives 98. This is saved when the
		// spin starts, before the reels stop.
		assertEquals("the bet is saved as it is taken, win or lose", 98, saved.getAmount());
		g.settle();
		// Read after settle, so whatever the round paid is included.
		long credits = s.nCredits;
		g.controller.pause().stop().destroy();
		s = new Game().scene;
		assertEquals(credits, s.nCredits);
		assertEquals(2, s.bet_ratio);
		assertEquals(1, s.nGamesPlayed);
		assertFalse(s.bSound);
	}

	/**
	 * Opens the file read-only and returns {level, target, won} from the first row. The cursor and
	 * database are closed on every path, and the assertion fails if the table is empty.
	 */
	static long[] challenge() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utility.DBPath, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT level, target, won FROM challenge", null)) {
			assertTrue(c.moveToFirst());
			return new long[] { c.getLong(0), c.getLong(1), c.getLong(2) };
		} finally {
			db.close();
		}
	}

	/** Challenge: wins add up, reaching the target tells the player and starts a larger one, kept on restart. */
	@Test
	public void challengeAddsWinsAndLevelsUp() throws Exception {
		Game g = new Game();
		// A new install starts at level 1 with a target of 500 and nothing won.
		assertArrayEquals(new long[] { 1, 500, 0 }, challenge());
		g.stopOn(shape.seven, shape.seven, shape.seven);
		g.frames(100);
		// Three sevens at the default bet add 100 to the running total, still short of 500, so no
		// dialog appears.
		assertArrayEquals(new long[] { 1, 500, 100 }, challenge());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		g.stopOn(shape.diamond, shape.diamond, shape.diamond);
		g.frames(100);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getTitle().toString().contains("Challenge 1"));
		// Three diamonds add 1200 (the help's pay table), taking 100 to 1300, past 500. Level 2
		// then starts with target 1000 and a running total back at 0, so the excess isn't carried
		// over.
		assertArrayEquals(new long[] { 2, 1000, 0 }, challenge());
		g.controller.pause().stop().destroy();
		g = new Game();
		g.stopOn(shape.seven, shape.seven, shape.seven);
		g.frames(100);
		// After a restart the level and target are kept, and another 100 is added to level 2.
		assertArrayEquals(new long[] { 2, 1000, 100 }, challenge());
	}

	/** Help: the help button opens the help screen showing the pay table. */
	@Test
	public void helpButtonShowsPayTable() throws Exception {
		Game g = new Game();
		g.tap(g.scene.btHelp);
		Intent i = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(help.class.getName(), i.getComponent().getClassName());
		help h = Robolectric.buildActivity(help.class, i).setup().get();
		String t = ((TextView) h.findViewById(R.id.helpText)).getText().toString();
		// The help text must include the pay table's diamond line and the free spin rule.
		assertTrue(t.contains("Three diamonds: 1200"));
		assertTrue(t.contains("free spin"));
	}
}
