package com.ts.slotwheel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ts.graphics.Graphics;
import com.ts.graphics.Scene;
import com.ts.social.scoreMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Test helper: the game screen as MainActivity builds it, played as a player would. */
class Game {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final slotScene scene;
	final Canvas canvas;

	Game() {
		Scene.screenType = 1;
		scoreMain.devKey = "";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		scene = (slotScene) activity.slotView.currentScene;
		canvas = new Canvas(Bitmap.createBitmap(scene.width, scene.height, Bitmap.Config.ARGB_8888));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.slotView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void tap(Graphics g) {
		touch(MotionEvent.ACTION_DOWN, g.position.centerX(), g.position.centerY());
		touch(MotionEvent.ACTION_UP, g.position.centerX(), g.position.centerY());
		idle();
	}

	/** Draws frames for about ms milliseconds, running what the timers posted. */
	void frames(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			activity.slotView.draw(canvas);
			Thread.sleep(20);
		}
		idle();
	}

	/** Taps SPIN and draws frames until the reels have stopped and the result is scored. */
	void spin() throws InterruptedException {
		tap(scene.butSpin);
		settle();
	}

	/** Draws frames until a running spin has stopped and its result is scored. */
	void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while ((scene.bSpinning || !scene.butSpin.butEnabled) && System.currentTimeMillis() < end)
			frames(20);
		frames(100);
	}

	/** Stops the reels on the given symbols, as the wheels report it. */
	void stopOn(slotScene.shape s1, slotScene.shape s2, slotScene.shape s3) {
		scene.listSelected = new int[] { -1, -1, -1 };
		scene.wheel1.wheelInterface.onSpinDone(1, index(scene.listShapeIds, s1));
		scene.wheel2.wheelInterface.onSpinDone(2, index(scene.listShapeIds2, s2));
		scene.wheel3.wheelInterface.onSpinDone(3, index(scene.listShapeIds3, s3));
	}

	static int index(List<slotScene.slotImage> reel, slotScene.shape s) {
		for (int i = 0; i < reel.size(); i++)
			if (reel.get(i).enmImage == s)
				return i + 1;
		throw new IllegalArgumentException(s.name());
	}
}
