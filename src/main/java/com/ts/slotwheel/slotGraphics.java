/*
 * A basic graphic that sets its size and screen rectangle from x, y, w and h and can hold a
 * bitmap. It has no physics, and its draw method paints nothing.
 */
package com.ts.slotwheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ts.graphics.Graphics;

public class slotGraphics extends Graphics {

	public slotGraphics() {
		
	}
	
	/**
	 * The rectangle runs from (x, y) to (x + w, y + h); for example, x 10 and w 50 give a right
	 * edge of 60.
	 */
	public slotGraphics(int x, int y, int w, int h)
	{
		this.h = h;
		this.w = w;
		position.left = x;
		position.top = y;
		position.right = x + w;
		position.bottom = y + h;
	}
	
	public slotGraphics(int x, int y, int w, int h, Bitmap b)
	{
		this.h = h;
		this.w = w;
		position.left = x;
		position.top = y;
		position.right = x + w;
		position.bottom = y + h;
	    this.bitmap = b;
	}
	
	
	public int getType() {
		return type;
	}

	public void setBitmap(Bitmap b)
	{
		bitmap = b;		
	}
	
	public void updatePhyics() {
	}

	
	public void draw(Canvas canvas) {
		if(!isVisible)
		   return;
	}
}
