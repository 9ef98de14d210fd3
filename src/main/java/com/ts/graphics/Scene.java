/*
 * Keeps a screen's graphics keyed by name, with a separate list of keys that fixes the drawing
 * order, plus an optional child scene drawn over everything. While a child is set it takes every
 * touch. Otherwise move and up go to whichever button currently holds a press. The add methods
 * rasterize a drawable resource to the requested size, wrap it in the matching Graphics subclass,
 * and register it under its key.
 */
package com.ts.graphics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A screen: graphics drawn in drawList order, with an optional child scene on top. */
public class Scene {

	public static int screenType = 1;
	/**
	 * Stays 1.0 until the static init(Activity) runs, so sizes scaled earlier use unscaled dp.
	 */
	static float density = 1.0f;

	public Context mContext;
	public int width, height;
	/**
	 * Concurrent collections let the drawing loop iterate while touch handlers or timers add and
	 * remove entries.
	 */
	public Map<String, Graphics> graphicsList = new ConcurrentHashMap<String, Graphics>();
	public List<String> drawList = new CopyOnWriteArrayList<String>();
	public boolean bMove = false;
	public boolean bReady = false;
	/**
	 * Volatile because timer threads clear it, as GiftScene does. Readers copy it into a local so
	 * one call sees one value.
	 */
	public volatile Scene childScene;

	public Scene(Context c) {
		mContext = c;
	}

	public static void init(Activity a) {
		density = a.getResources().getDisplayMetrics().density;
	}

	public static int getScaled(float dp) {
		// Rounds to whole pixels. For example, 24 dp at density 2.75 gives 66.
		return Math.round(dp * density);
	}

	public void init(int w, int h) {
		width = w;
		height = h;
		Graphics.width = w;
	}

	public void draw(Canvas canvas) {
		// Keys without a map entry are skipped, which lets a graphic be hidden by removing it from
		// the map alone.
		for (String key : drawList) {
			Graphics g = graphicsList.get(key);
			if (g != null) {
				g.updatePhyics();
				g.draw(canvas);
			}
		}
		Scene child = childScene;
		if (child != null)
			child.draw(canvas);
	}

	/**
	 * Only forwards to a child. The return value tells callers whether the touch was taken.
	 */
	public boolean actionTouchDown(int x, int y) {
		Scene child = childScene;
		if (child != null) {
			child.actionTouchDown(x, y);
			return true;
		}
		return false;
	}

	public boolean actionTouchMove(int x, int y) {
		Scene child = childScene;
		if (child != null) {
			child.actionTouchMove(x, y);
			return true;
		}
		// Move and up go only to a button that touch-down armed, so a gesture started elsewhere
		// clicks nothing.
		ButtonGraphics b = pressedButton();
		if (b != null)
			b.actionTouchMove(x, y);
		return b != null;
	}

	public boolean actionTouchUp(int x, int y) {
		// Reset on every release, even when a child takes the touch.
		bMove = false;
		Scene child = childScene;
		if (child != null) {
			child.actionTouchUp(x, y);
			return true;
		}
		ButtonGraphics b = pressedButton();
		if (b != null)
			b.actionTouchUp(x, y);
		return b != null;
	}

	ButtonGraphics pressedButton() {
		// Map iteration order is unspecified. If several buttons are armed, any one of them may be
		// returned.
		for (Graphics g : graphicsList.values()) {
			if (g instanceof ButtonGraphics && ((ButtonGraphics) g).bPressed)
				return (ButtonGraphics) g;
		}
		return null;
	}

	public void Pause() {}

	public void Resume() {}

	public void Destroy() {
		childScene = null;
		drawList.clear();
		graphicsList.clear();
	}

	public Bitmap getScaledBitmap(int resId, int w, int h) {
		// Both sides are clamped to at least 1 pixel because Bitmap.createBitmap rejects zero
		// sizes. The drawable is stretched to fill the bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Drawable d = mContext.getResources().getDrawable(resId, null);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b;
	}

	void addGraphics(String key, Graphics g) {
		// The key goes into both collections. The draw list decides order, so later additions
		// paint over earlier ones.
		graphicsList.put(key, g);
		drawList.add(key);
	}

	public ButtonGraphics addButton(int x, int y, int w, int h, int resId, String key) {
		ButtonGraphics g = new ButtonGraphics(x, y, w, h, getScaledBitmap(resId, w, h));
		addGraphics(key, g);
		return g;
	}

	public LCDGraphics addLCDDisplay(int x, int y, int w, int h, int resId, Paint paint, String key) {
		LCDGraphics g = new LCDGraphics(x, y, w, h, getScaledBitmap(resId, w, h), paint);
		addGraphics(key, g);
		return g;
	}

	public FlashGraphics addFlashGraphics(int x, int y, int w, int h, int resId, String key) {
		FlashGraphics g = new FlashGraphics(x, y, w, h, getScaledBitmap(resId, w, h));
		addGraphics(key, g);
		return g;
	}

	public TextGraphics addText(String text, int x, int y, int w, int h, String key, Paint paint) {
		TextGraphics g = new TextGraphics(x, y, w, h, paint);
		g.setText(text);
		addGraphics(key, g);
		return g;
	}
}
