package com.ts.slotwheel;

import static android.view.MotionEvent.*;
import static com.ts.slotwheel.slotScene.shape.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ts.graphics.ButtonGraphics;
import com.ts.graphics.Graphics;
import com.ts.slot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	static Bitmap shot(Game g) {
		Bitmap b = Bitmap.createBitmap(g.scene.width, g.scene.height, Bitmap.Config.ARGB_8888);
		g.activity.slotView.draw(new Canvas(b));
		return b;
	}

	/** The screen holds pay table, reels, displays and buttons, and each of them puts pixels on screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenShowsAllParts() {
		Game g = new Game();
		slotScene s = g.scene;
		Bitmap all = shot(g);
		for (String k : "tp0 tp1 tp2 tp3 tp4 tp5 tp6 tp7 whsh1 whsh2 whsh3 butGames butCred betGraph butWinpaid butcoins butsingleline alllines butspin butLeads butSett hlpGames butFeed".split(" ")) {
			Graphics gr = s.graphicsList.remove(k);
			assertTrue(k, gr != null && gr.isVisible && s.drawList.contains(k));
			assertFalse(k, shot(g).sameAs(all));
			s.graphicsList.put(k, gr);
		}
		s.butCred.text = "12345";
		assertFalse("CREDITS value", shot(g).sameAs(all));
		s.butCred.text = "100";
		s.butSpin.nState = 1;
		Bitmap free = shot(g);
		s.butSpin.butEnabled = false;
		assertFalse("free-spin look", free.sameAs(all));
		assertFalse("disabled look", shot(g).sameAs(free));
	}

	/** SPIN charges the bet, counts the game, spins and scores; with too few credits and no free spin a dialog shows and nothing spins. */
	@Test
	public void spinChargesCountsAndScores() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		g.tap(s.butSpin);
		assertTrue(s.bSpinning && s.wheel1.bSpinning && s.wheel2.bSpinning && s.wheel3.bSpinning);
		assertEquals("99", s.butCred.text);
		assertEquals("1", s.butGames.text);
		g.settle();
		assertFalse(s.wheel1.bSpinning || s.wheel2.bSpinning || s.wheel3.bSpinning);
		for (int i : s.listSelected)
			assertTrue(i >= 1 && i <= 10);
		assertEquals(99 + s.nWinPaid, s.nCredits);
		assertEquals(s.nCredits + "", s.butCred.text);
		assertEquals(s.nWinPaid + "", s.butWinpaid.text);
		s.nCredits = 0;
		s.nFreeSpins = 0;
		g.tap(s.butSpin);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(g.activity.getString(R.string.creditsLow), shadowOf(d).getMessage().toString());
		assertFalse(s.bSpinning || s.wheel1.bSpinning);
		assertEquals(1, s.nGamesPlayed);
	}

	/** BET cycles 1..5, BET MAX sets 5, a win pays bet x table value, the row blinks and the reels are boxed. */
	@Test
	public void betAndWinningDisplay() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		String seen = "";
		for (int i = 0; i < 5; i++) {
			g.tap(s.butBet);
			seen += s.betGraph.text;
		}
		assertEquals("23451", seen);
		g.tap(s.butBetMax);
		assertEquals("5", s.betGraph.text);
		g.stopOn(seven, seven, seven);
		assertEquals("500", s.butWinpaid.text);
		assertEquals("600", s.butCred.text);
		boolean hidden = false;
		for (int i = 0; i < 100; i++) {
			hidden |= !s.arrTop.get(4).isVisible;
			g.frames(20);
		}
		assertTrue(hidden && s.arrTop.get(4).isVisible && s.arrTop.get(4).bSelect && s.nRedMark == 4);
		assertTrue(s.wheel1.bSelect && s.wheel2.bSelect && s.wheel3.bSelect);
	}

	/** Pay table: each rule's payout, row, boxed reels and free spins; a free spin costs nothing. */
	@Test
	public void payTableAndFreeSpins() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		Object[][] t = { { cash, cash, cash, 500, 1, 0, "123" },
				{ bar1, bar1, bar1, 200, 2, 0, "123" }, { grape, grape, grape, 200, 3, 0, "123" },
				{ cherry, cherry, cherry, 200, 3, 0, "123" }, { cherry, bell, cherry, 10, 5, 0, "13" },
				{ orange, bell, bell, 5, 6, 0, "23" }, { bell, bell, bell, 5, 6, 0, "12" },
				{ orange, grape, cherry, 2, 7, 0, "3" }, { orange, grape, seven, 0, -1, 0, "" },
				{ bar2, bar2, bar2, 0, -1, 2, "123" }, { bar1, orange, bar1, 0, -1, 1, "" },
				{ diamond, diamond, diamond, 1200, 0, 0, "123" } };
		for (Object[] r : t) {
			long cr = s.nCredits;
			int fs = s.nFreeSpins;
			s.butWinpaid.text = "0";
			s.nRedMark = -1;
			for (wheelGraphics w : new wheelGraphics[] { s.wheel1, s.wheel2, s.wheel3 })
				w.stopSelectAnim();
			g.stopOn((slotScene.shape) r[0], (slotScene.shape) r[1], (slotScene.shape) r[2]);
			String m = r[0] + " " + r[1] + " " + r[2], box = "";
			assertEquals(m, cr + (int) r[3], s.nCredits);
			assertEquals(m, r[3] + "", s.butWinpaid.text);
			assertEquals(m, (int) r[4], s.nRedMark);
			assertEquals(m, fs + (int) r[5], s.nFreeSpins);
			box += s.wheel1.nselectAnim == 1 ? "1" : "";
			box += s.wheel2.nselectAnim == 1 ? "2" : "";
			box += s.wheel3.nselectAnim == 1 ? "3" : "";
			assertEquals(m, r[6], box);
			assertEquals(m, r[0] == diamond, s.bJackpot);
		}
		assertEquals(1, s.butSpin.nState);
		s.childScene = null;
		g.frames(2500);
		assertTrue(s.grFreeSpin.isVisible && s.grJackpot.isVisible);
		long cr = s.nCredits;
		g.spin();
		assertTrue(s.bPlayingFreeSpin);
		assertEquals(cr + s.nWinPaid, s.nCredits);
		assertFalse(s.grJackpot.isVisible);
	}

	/** Every 6th game offers HOLD; the held reel stays still through the next spin, then is released. */
	@Test
	public void holdKeepsReelStill() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		s.nGamesPlayed = 5;
		g.spin();
		assertTrue(s.grButHold1.isVisible && s.grButHold2.isVisible && s.grButHold3.isVisible);
		g.tap(s.grButHold2);
		assertTrue(s.wheel2.bHold && s.grButHold2.nState == 1 && !s.grButHold1.isVisible && !s.grButHold3.isVisible);
		int sel = s.listSelected[1], off = s.wheel2.scrollY;
		g.tap(s.butSpin);
		assertTrue(s.wheel1.bSpinning && !s.wheel2.bSpinning);
		g.settle();
		assertEquals(sel, s.listSelected[1]);
		assertEquals(off, s.wheel2.scrollY);
		assertFalse(s.wheel2.bHold || s.grButHold2.isVisible);
	}

	/** A losing 3rd game offers NUDGE (a win does not); a nudge moves the reel one symbol and rescores. */
	@Test
	public void nudgeMovesReelAndRescores() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		s.nGamesPlayed = 3;
		g.stopOn(seven, seven, seven);
		assertFalse(s.grButHold1.isVisible);
		s.wheel1.scrollY = 4 * s.itemHeight;
		g.stopOn(diamond, orange, bell);
		assertTrue(s.grButHold1.isVisible && s.grButHold3.isVisible && s.grButHold1.nState == 3);
		long cr = s.nCredits;
		g.tap(s.grButHold1);
		for (int i = 0; i < 250 && s.nCredits == cr; i++)
			g.frames(20);
		assertEquals(5, s.listSelected[0]);
		assertEquals(cr + 2, s.nCredits);
		assertEquals("2", s.butWinpaid.text);
		assertTrue(s.grButHold3.nState == 4 && !s.grButHold3.isVisible);
	}

	/** After the 5th scored spin a gift opens over the game and takes the touches; tapping it adds credits; it opens again 10 spins later. */
	@Test
	public void giftAfterFifthSpin() throws Exception {
		Game g = new Game();
		slotScene s = g.scene;
		for (int i = 0; i < 5; i++) {
			assertNull(s.childScene);
			g.stopOn(orange, grape, bell);
		}
		assertNotNull(s.childScene);
		long cr = s.nCredits;
		g.tap(s.butSpin);
		assertFalse(s.bSpinning);
		g.touch(ACTION_DOWN, s.width / 2, s.height / 2);
		g.touch(ACTION_UP, s.width / 2, s.height / 2);
		Game.idle();
		assertTrue(s.nCredits > cr);
		assertEquals(s.nCredits + "", s.butCred.text);
		g.frames(2500);
		for (int i = 0; i < 10; i++) {
			assertNull(s.childScene);
			g.stopOn(orange, grape, bell);
		}
		assertNotNull(s.childScene);
	}

	/** Engine: a disabled or hidden button, a press released or moved outside, or one begun outside, doesn't click. */
	@Test
	public void buttonClickRules() {
		Game g = new Game();
		slotScene s = g.scene;
		ButtonGraphics b = s.butBet;
		int x = b.position.centerX(), y = b.position.centerY();
		b.butEnabled = false;
		g.tap(b);
		b.butEnabled = true;
		b.isVisible = false;
		g.tap(b);
		b.isVisible = true;
		int[][] moves = { { x, y, x, y, 1, 1 }, { x, y, 1, 1, x, y }, { 1, 1, x, y, x, y } };
		for (int[] m : moves) {
			g.touch(ACTION_DOWN, m[0], m[1]);
			g.touch(ACTION_MOVE, m[2], m[3]);
			g.touch(ACTION_UP, m[4], m[5]);
		}
		g.tap(b);
		assertEquals("2", s.betGraph.text);
	}
}
