/*
 * Draws its background bitmap, then a text value centred vertically and anchored 6 dp inside the
 * right edge. Whether the text ends or starts at that anchor depends on the alignment of the paint
 * it is given.
 */
package com.ts.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A display: background bitmap with a value written at its right end. */
public class LCDGraphics extends Graphics {

	public String text = "";
	public Paint mTextPaint;

	public LCDGraphics(int x, int y, int w, int h, Bitmap b, Paint paint) {
		super(x, y, w, h, b);
		mTextPaint = paint;
	}

	public void setText(String t) { text = t; }

	/**
	 * Same effect as setText.
	 */
	public void setValue(String t) { text = t; }

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible)
			return;
		super.draw(canvas);
		String t = text;
		if (t == null || mTextPaint == null)
			return;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Centres the glyphs, not the baseline. Ascent is negative, so with top 100, height 60,
		// ascent -20 and descent 5 the baseline is 130 + 7.5 = 137.5.
		float y = position.exactCenterY() - (fm.ascent + fm.descent) / 2;
		canvas.drawText(t, position.right - Scene.getScaled(6), y, mTextPaint);
	}
}
