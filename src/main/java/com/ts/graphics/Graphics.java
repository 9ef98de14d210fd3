/*
 * Holds a bitmap stretched into a rectangle, with a visibility flag, a hit test and a per-frame
 * hook. Subclasses override draw and the hook.
 */
package com.ts.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Base of everything a scene draws: a bitmap in a box. */
public class Graphics {

	public static Scene currentScene;
	/**
	 * Set by Scene.init to the width of the scene most recently initialized, and shared by all
	 * instances.
	 */
	public static int width;

	public int w, h;
	public Rect position = new Rect();
	public Bitmap bitmap;
	public int type;
	public boolean isVisible = true;

	public Graphics() {}

	public Graphics(int x, int y, int w, int h) {
		this.w = w;
		this.h = h;
		// The rectangle's right and bottom are x + w and y + h. Rect treats those edges as
		// exclusive in contains.
		position.set(x, y, x + w, y + h);
	}

	public Graphics(int x, int y, int w, int h, Bitmap b) {
		this(x, y, w, h);
		bitmap = b;
	}

	public int getType() { return type; }

	/**
	 * Scene.draw calls this before each draw, once per frame. It does nothing here.
	 */
	public void updatePhyics() {}

	public void setBitmap(Bitmap b) { bitmap = b; }

	public void draw(Canvas canvas) {
		if (isVisible && bitmap != null)
			canvas.drawBitmap(bitmap, null, position, null);
	}

	public boolean isHit(int x, int y) {
		// The left and top edges count as inside; the right and bottom edges do not.
		return position.contains(x, y);
	}
}
