/*
 * Covers starting and leaving the game: the launcher's Play button and Back, scaling on a large
 * screen, and the gift alarm set on leaving and after a reboot. Scene.screenType and menu.bFirst
 * are static and outlive a test, so reset restores 1 and true after each test.
 */
package com.ts.slotwheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.ts.graphics.Scene;
import com.ts.slot.R;
import com.ts.slot.Utility;
import com.ts.slot.menu;
import com.ts.utility.usageDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void reset() {
		Scene.screenType = 1;
		menu.bFirst = true;
	}

	/** Launcher's Play opens the game; Back shows the full-screen ad stand-in and closes it. */
	@Test
	public void playOpensGameAndBackClosesIt() {
		menu m = Robolectric.buildActivity(menu.class).setup().get();
		m.findViewById(R.id.butPlay).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		assertTrue(a.slotView.currentScene instanceof slotScene);
		// Clearing the log first means only what Back logs is checked.
		ShadowLog.clear();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("TiddaAdUtility").stream().anyMatch(l -> l.msg.contains("full-screen")));
	}

	/** A large screen: screenType 2 and the wider reel margins of that class. */
	@Test
	@Config(qualifiers = "large")
	public void largeScreenLayout() {
		Game g = new Game();
		assertEquals(2, Scene.screenType);
		// On a large screen the first reel's left edge is the scaled value of 17.
		assertEquals(Scene.getScaled(17), g.scene.wheel1.destRect.left);
	}

	/** Leaving the game schedules the gift alarm 3 h out; BootReceiver reschedules it only while the setting is on. */
	@Test
	public void giftAlarmOnLeaveAndAfterBoot() {
		Game g = new Game();
		ShadowAlarmManager am = shadowOf((AlarmManager) g.activity.getSystemService(Context.ALARM_SERVICE));
		// The due time is taken before stopping. The 60-second tolerance on the checks absorbs the
		// time that passes in between.
		long due = System.currentTimeMillis() + 3 * 3600_000L;
		g.controller.pause().stop();
		// getNextScheduledAlarm removes the alarm it returns, so the null peek that follows shows
		// exactly one alarm was scheduled.
		ShadowAlarmManager.ScheduledAlarm al = am.getNextScheduledAlarm();
		assertEquals(due, al.triggerAtTime, 60_000);
		assertEquals(TimeAlarm.class.getName(), shadowOf(al.operation).getSavedIntent().getComponent().getClassName());
		assertNull(am.peekNextScheduledAlarm());
		// Points usageDB at the game's database, so the values written next are the ones
		// BootReceiver reads.
		usageDB.dbPath = Utility.DBPath;
		usageDB.updateValue("giftnotification", "1");
		new BootReceiver().onReceive(g.activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(due, am.getNextScheduledAlarm().triggerAtTime, 60_000);
		usageDB.updateValue("giftnotification", "0");
		new BootReceiver().onReceive(g.activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With the setting "0", a reboot schedules nothing.
		assertNull(am.peekNextScheduledAlarm());
	}
}
