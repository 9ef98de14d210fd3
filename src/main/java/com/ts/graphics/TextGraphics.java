package com.ts.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A line of text whose baseline is the top of its box, placed by the paint's alignment. */
public class TextGraphics extends Graphics {

	public Paint mTextPaint;
	public String text = "";

	public TextGraphics() {}

	public TextGraphics(int x, int y, int w, int h, Paint paint) {
		super(x, y, w, h);
		mTextPaint = paint;
	}

	public void setText(String t) { text = t; }

	@Override
	public void draw(Canvas canvas) {
		String t = text;
		Paint p = mTextPaint;
		if (!isVisible || t == null || p == null)
			return;
		float x = position.left;
		if (p.getTextAlign() == Paint.Align.CENTER)
			x = position.exactCenterX();
		else if (p.getTextAlign() == Paint.Align.RIGHT)
			x = position.right;
		canvas.drawText(t, x, position.top, p);
	}
}
