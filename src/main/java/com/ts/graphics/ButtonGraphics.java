/*
 * Draws a bitmap and turns a press followed by a release inside its box into one onClick on its
 * listener, with separate looks for the disabled state and for nState 1. A press is armed on
 * touch-down only while the button is enabled and visible. Touch-down does not test the point;
 * moving outside disarms the press. The release fires the click only if the press is still armed.
 */
package com.ts.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A button: pressed on touch-down, clicks its listner on touch-up inside it. */
public class ButtonGraphics extends Graphics {

	public IButton listner;
	public boolean butEnabled = true;
	public boolean bPressed = false;
	public int nState = 0;
	public Bitmap disabledBitmap;
	public Bitmap freeSpinBitmap;
	public Bitmap disabledfreeSpinBitmap;

	public ButtonGraphics(int x, int y, int w, int h, Bitmap b) {
		super(x, y, w, h, b);
	}

	public void actionTouchDown(int x, int y) {
		bPressed = butEnabled && isVisible;
	}

	public void actionTouchMove(int x, int y) {
		// Leaving the box disarms the press for good: moving back in does not re-arm it, so that
		// gesture can no longer click.
		if (!isHit(x, y))
			bPressed = false;
	}

	public void actionTouchUp(int x, int y) {
		// A click needs every one of these: a press armed on touch-down, the button still enabled
		// and visible at release, and the release point inside the box.
		boolean bClick = bPressed && butEnabled && isVisible && isHit(x, y);
		// The press is cleared before the listener runs, so a listener that reads or restarts
		// button state sees it released.
		bPressed = false;
		if (bClick && listner != null)
			listner.onClick(this);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible)
			return;
		Bitmap b;
		// nState 1 picks the free-spin variant of the enabled or disabled look. A null variant
		// falls back to the plain bitmap.
		if (butEnabled)
			b = nState == 1 ? freeSpinBitmap : bitmap;
		else
			b = nState == 1 ? disabledfreeSpinBitmap : disabledBitmap;
		if (b == null)
			b = bitmap;
		if (b != null)
			canvas.drawBitmap(b, null, position, null);
	}
}
