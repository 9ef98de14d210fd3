/*
 * Checks an activity that draws three animated drawables. The test assigns three 300 ms
 * translations to its static animation fields before building it, then waits until the third has
 * started. It captures two frames 150 ms apart on the main looper and checks three 96-pixel
 * horizontal bands. Each band must contain non-white pixels and must differ between the frames.
 * tearDown cancels the static timers and clears the static animations so the next test starts
 * clean.
 */
package com.ts.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimateDrawablesTest {

	@After
	public void tearDown() {
		// The timers are static and outlive the activity. Left running, they would fire into the
		// next test.
		for (java.util.Timer t : new java.util.Timer[] { AnimateDrawables.immediateTimer, AnimateDrawables.oneSecondTimer, AnimateDrawables.twoSecondTimer })
			if (t != null)
				t.cancel();
		AnimateDrawables.firstAnimation = AnimateDrawables.secondAnimation = AnimateDrawables.thirdAnimation = null;
	}

	Bitmap frame(View v) {
		// Renders the whole content view into a new bitmap of its current size, giving a snapshot
		// of that moment.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static boolean drawn(Bitmap b, int top) {
		// Samples every 4th pixel of the band that starts at top. For example, top 120 covers rows
		// 120 to 215, and any non-white sample counts as drawn.
		for (int y = top; y < top + 96; y += 4)
			for (int x = 0; x < b.getWidth(); x += 4)
				if (b.getPixel(x, y) != Color.WHITE)
					return true;
		return false;
	}

	static boolean moved(Bitmap a, Bitmap b, int top) {
		// Compares every pixel of the band, so even a one-pixel shift between frames counts as
		// movement.
		for (int y = top; y < top + 96; y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					return true;
		return false;
	}

	/** AnimateDrawables: with its animations assigned it draws cherry, bell and seven, and all three move. */
	@Test
	public void drawsThreeMovingDrawables() throws Exception {
		// A translation of 120 px along x over 300 ms gives a visible shift at the 150 ms
		// midpoint.
		AnimateDrawables.firstAnimation = new TranslateAnimation(0, 120, 0, 0);
		AnimateDrawables.secondAnimation = new TranslateAnimation(0, 120, 0, 0);
		AnimateDrawables.thirdAnimation = new TranslateAnimation(0, 120, 0, 0);
		AnimateDrawables.firstAnimation.setDuration(300);
		AnimateDrawables.secondAnimation.setDuration(300);
		AnimateDrawables.thirdAnimation.setDuration(300);
		AnimateDrawables a = Robolectric.buildActivity(AnimateDrawables.class).setup().get();
		View v = a.findViewById(android.R.id.content);
		// Polls for up to 500 x 20 ms = 10 s. The start time stays START_ON_FIRST_FRAME until
		// something starts the third animation.
		for (int i = 0; i < 500 && AnimateDrawables.thirdAnimation.getStartTime() == Animation.START_ON_FIRST_FRAME; i++)
			Thread.sleep(20);
		Bitmap f1 = frame(v);
		// Advances the main looper's clock by half the duration, so the second frame is taken
		// mid-animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		Bitmap f2 = frame(v);
		// The bands at 0, 120 and 240 are expected to hold the three drawables, one above the
		// other.
		for (int top : new int[] { 0, 120, 240 }) {
			assertTrue(drawn(f1, top));
			assertTrue(moved(f1, f2, top));
		}
	}
}
