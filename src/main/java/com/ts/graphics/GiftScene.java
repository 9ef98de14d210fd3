/*
 * Overlays a parent scene with a dimmed layer, a gift box and a caption. The parent draws it and
 * routes every touch to it through its childScene field. The first tap inside the box awards
 * credits through IGift, shows the amount and, after 1.5 s, detaches the overlay from the parent.
 */
package com.ts.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ts.slot.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/** A gift box opened over a scene: tapping it gives 10 to 100 credits, then it closes. */
public class GiftScene extends Scene {

	static Random rd = new Random();

	Scene parent;
	IGift gift;
	Graphics box;
	TextGraphics txt;
	boolean bClaimed = false;

	public GiftScene(Context c) {
		super(c);
	}

	public static void showGift(Context c, Scene parent, int width, int height, IGift gift) {
		// init runs before childScene is assigned, so the drawing thread never meets an overlay
		// without its box or caption.
		GiftScene s = new GiftScene(c);
		s.parent = parent;
		s.gift = gift;
		s.init(width, height);
		parent.childScene = s;
	}

	@Override
	public void init(int w, int h) {
		super.init(w, h);
		// The box is a square half the shorter screen side, centred. For example, 1080 x 1920
		// gives side 540 at left 270, top 690.
		int side = Math.min(w, h) / 2;
		box = new Graphics(w / 2 - side / 2, h / 2 - side / 2, side, side, getScaledBitmap(R.drawable.gift, side, side));
		addGraphics("giftbox", box);

		Paint p = new Paint();
		p.setARGB(255, 255, 255, 255);
		p.setAntiAlias(true);
		p.setTextSize(getScaled(24));
		p.setTextAlign(Paint.Align.CENTER);
		txt = addText("Tap the gift", 0, box.position.bottom + getScaled(36), w, getScaled(36), "gifttext", p);
	}

	@Override
	public void draw(Canvas canvas) {
		// Draws a translucent black layer over the parent's graphics, which were already drawn,
		// and then draws the box and caption on top.
		canvas.drawARGB(150, 0, 0, 0);
		super.draw(canvas);
	}

	@Override
	public boolean actionTouchDown(int x, int y) {
		if (box.isHit(x, y))
			claim();
		// Always reports the touch as consumed, including taps outside the box.
		return true;
	}

	synchronized void claim() {
		// Repeated taps are ignored, so credits are awarded only once per overlay.
		if (bClaimed)
			return;
		bClaimed = true;
		// nextInt(10) gives 0 to 9, so n ranges from 10 to 100 in steps of 10. For example, 3
		// gives 40.
		int n = (rd.nextInt(10) + 1) * 10;
		gift.updateCredits(n);
		txt.setText("+" + n + " credits");
		final Timer t = new Timer(true);
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				// Detaches only if the parent still shows this overlay, so a newer child scene is
				// left alone.
				if (parent.childScene == GiftScene.this)
					parent.childScene = null;
				t.cancel();
			}
		}, 1500);
	}
}
