/*
 * Checks the settings dialog behind the scene's settings button, the rating prompt after enough
 * games, and the gift notification posted by TimeAlarm. settings taps btSett and returns
 * Robolectric's newest dialog. checked reads a CompoundButton's state by id. A Game built after
 * the changes shows what was saved, not what the old scene holds. slotScene.nGiftNotification is
 * static and changed by Apply, so reset puts it back to 1 after each test.
 */
package com.ts.slotwheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ts.slot.R;
import com.ts.slot.menu;
import com.ts.utility.usageDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings dialog, the rating prompt and the gift notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void reset() {
		slotScene.nGiftNotification = 1;
	}

	static Dialog settings(Game g) {
		g.tap(g.scene.btSett);
		return ShadowDialog.getLatestDialog();
	}

	static boolean checked(Dialog d, int id) {
		return ((android.widget.CompoundButton) d.findViewById(id)).isChecked();
	}

	// The dialog shows the settings; Close discards, Apply saves for the next start, Reset Slot (Yes) saves 500 / 0.
	@Test
	public void settingsDialog() {
		Game g = new Game();
		Dialog d = settings(g);
		// A new install has sound and gift notification on and the first theme selected.
		assertTrue(checked(d, R.id.checkboxSound) && checked(d, R.id.checkboxGift) && checked(d, R.id.theme1));
		d.findViewById(R.id.checkboxSound).performClick();
		d.findViewById(R.id.butCancel).performClick();
		assertFalse(d.isShowing());
		// Close discards the toggled checkbox, so sound stays on.
		assertTrue(g.scene.bSound);
		d = settings(g);
		// Reopening shows the saved state again, not the toggle left in the closed dialog.
		assertTrue(checked(d, R.id.checkboxSound));
		d.findViewById(R.id.checkboxSound).performClick();
		d.findViewById(R.id.checkboxGift).performClick();
		d.findViewById(R.id.theme2).performClick();
		d.findViewById(R.id.butApply).performClick();
		assertFalse(g.scene.bSound);
		assertEquals("0", usageDB.getValue("giftnotification", ""));
		// The second theme is stored as "1" and a switched-off gift notification as "0".
		assertEquals("1", usageDB.getValue("theme", ""));
		d = settings(g);
		assertFalse(checked(d, R.id.checkboxSound) || checked(d, R.id.checkboxGift) || checked(d, R.id.theme1));
		assertTrue(checked(d, R.id.theme2));
		g.scene.nCredits = 2345;
		g.scene.nGamesPlayed = 7;
		// Credits and games are set to values unlike the reset's 500 and 0, so the reset's effect
		// is visible.
		d.findViewById(R.id.butResetSlot).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertEquals(500, g.scene.nCredits);
		assertEquals("500", g.scene.butCred.text);
		// A new Game shows what was stored. Reset Slot restores 500 credits and 0 games but keeps
		// the settings applied earlier: sound off, theme 1 and gift notification 0.
		Game h = new Game();
		assertEquals(0, slotScene.nGiftNotification);
		assertEquals(1, h.scene.nTheme);
		assertEquals(500, h.scene.nCredits);
		assertEquals(0, h.scene.nGamesPlayed);
		assertFalse(h.scene.bSound);
	}

	// The 12th counted game asks for a rating.
	@Test
	public void ratingPrompt() throws Exception {
		Game g = new Game();
		g.scene.nGmCount = 12;
		g.stopOn(slotScene.shape.grape, slotScene.shape.bell, slotScene.shape.orange);
		g.frames(200);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		// The prompt title is "Rate " followed by the app title the game sets.
		assertEquals("Rate Cherry Slot Machine", shadowOf(d).getTitle().toString());
	}

	// TimeAlarm posts the gift notification, which opens the launcher.
	@Test
	public void giftNotification() {
		Application c = RuntimeEnvironment.getApplication();
		// onReceive is called directly, so no alarm has to fire.
		new TimeAlarm().onReceive(c, new Intent(c, TimeAlarm.class));
		List<Notification> l = shadowOf(c.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, l.size());
		assertEquals("Cherry Slot Machine", l.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The PendingIntent's saved Intent shows that tapping the notification opens the launcher
		// menu.
		Intent i = shadowOf(l.get(0).contentIntent).getSavedIntent();
		assertEquals(menu.class.getName(), i.getComponent().getClassName());
	}
}
