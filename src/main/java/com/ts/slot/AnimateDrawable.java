/*
 * Draws a Drawable under the matrix of an Animation, read at the current animation clock on each
 * draw. The animation is sized from the drawable's bounds when constructed, so the bounds must
 * already be set.
 */
package com.ts.slot;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class AnimateDrawable {

	private final Drawable mTarget;
	private final Animation mAnimation;
	private final Transformation mTransformation = new Transformation();

	public AnimateDrawable(Drawable target, Animation animation) {
		mTarget = target;
		mAnimation = animation;
		Rect b = target.getBounds();
		// The drawable's own size serves as both object and parent size for any relative values in
		// the animation.
		animation.initialize(b.width(), b.height(), b.width(), b.height());
	}

	public void draw(Canvas canvas) {
		int saved = canvas.save();
		// Until something gives the animation a real start time, the target is drawn without any
		// transformation.
		if (mAnimation.getStartTime() != Animation.START_ON_FIRST_FRAME) {
			mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
			canvas.concat(mTransformation.getMatrix());
		}
		mTarget.draw(canvas);
		// Restoring to the saved count undoes the concatenated matrix, so later drawing on the
		// canvas is unaffected.
		canvas.restoreToCount(saved);
	}
}
