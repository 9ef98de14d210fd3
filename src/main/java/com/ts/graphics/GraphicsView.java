/*
 * Creates the main scene from the static iGrView once the view first has a nonzero size, then
 * draws it in a continuous loop. Each onDraw schedules the next frame while bRunning is set.
 * pauseThread ends the loop and resumeThread restarts it. Touches go to the scene as down, move
 * and up calls in view coordinates.
 */
package com.ts.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The game view: sizes the main scene, draws it frame after frame and passes it the touches. */
public class GraphicsView extends View {

	public static final int PORTRAIT = 1;
	public static boolean bGameStarted = false;
	public static IGraphicsView iGrView;
	public static int Orientation = PORTRAIT;

	public Scene currentScene;
	boolean bRunning = true;

	public GraphicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first nonzero size creates and initializes the scene. Later resizes don't call
		// init again, so the scene keeps its first dimensions.
		if (currentScene == null && w > 0 && h > 0 && iGrView != null) {
			currentScene = iGrView.getMainScene();
			currentScene.init(w, h);
			bGameStarted = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The field is read once, so one frame draws one scene even if currentScene is replaced
		// meanwhile.
		Scene s = currentScene;
		if (s != null)
			s.draw(canvas);
		// Requests the next frame from inside this one. This is what keeps the animation running
		// until pauseThread clears the flag.
		if (bRunning)
			postInvalidateOnAnimation();
	}

	public void pauseThread() {
		bRunning = false;
		if (currentScene != null)
			currentScene.Pause();
	}

	public void resumeThread() {
		bRunning = true;
		if (currentScene != null)
			currentScene.Resume();
		// The loop stopped when a frame saw bRunning false, so one frame must be posted to restart
		// it.
		postInvalidateOnAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Scene s = currentScene;
		if (s == null)
			return true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Other actions, such as cancel or extra pointers, reach the scene as nothing. A cancelled
		// press stays armed until the next release.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			s.actionTouchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			s.actionTouchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			s.actionTouchUp(x, y);
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
