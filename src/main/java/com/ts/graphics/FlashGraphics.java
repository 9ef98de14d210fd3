/*
 * Makes a graphic blink when shown, using a daemon Timer, and then leaves it visible. showFlash,
 * hideFlash and the timer task lock on the same object, so a stop can't interleave with a tick.
 */
package com.ts.graphics;

import android.graphics.Bitmap;

import java.util.Timer;
import java.util.TimerTask;

/** A banner that blinks for about 1.5 s when shown and then stays shown. */
public class FlashGraphics extends Graphics {

	Timer timer;

	public FlashGraphics(int x, int y, int w, int h, Bitmap b) {
		super(x, y, w, h, b);
	}

	public synchronized void showFlash() {
		stopTimer();
		isVisible = true;
		final Timer t = new Timer(true);
		timer = t;
		// Ticks every 150 ms. Counts 0 to 9 alternate hidden, shown, and so on, so count 9 shows
		// the graphic at 1500 ms. At 1650 ms the eleventh tick sets it visible for good and
		// cancels the timer.
		t.schedule(new TimerTask() {
			int nCount = 0;

			@Override
			public void run() {
				synchronized (FlashGraphics.this) {
					// A task from a replaced or cancelled timer may still fire once. It must not
					// touch visibility owned by the newer flash or by hideFlash.
					if (timer != t)
						return;
					if (nCount < 10) {
						isVisible = nCount % 2 == 1;
						nCount++;
					} else {
						isVisible = true;
						stopTimer();
					}
				}
			}
		}, 150, 150);
	}

	public synchronized void hideFlash() {
		stopTimer();
		isVisible = false;
	}

	void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
