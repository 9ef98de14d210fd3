/*
 * Shows a view that stacks three slot-machine symbols (cherry, bell, seven) vertically, each
 * wrapped in an AnimateDrawable driven by one of the shared static animations, and starts those
 * animations one second apart using timers. The SampleView constructor sets up the animations,
 * wraps the drawables and schedules the starts. onDraw then repaints the white background and
 * every symbol on each frame. The static animations must already be non-null when SampleView is
 * built, because its constructor calls methods on them straight away.
 */
package com.ts.slot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.Timer;
import java.util.TimerTask;

public class AnimateDrawables extends GraphicsActivity
{
	/**
	 * Shared by the activity and its view. The constructor configures and starts only the first
	 * three.
	 */
	static Animation firstAnimation, secondAnimation, thirdAnimation, fourthAnimation;
	static Timer immediateTimer, oneSecondTimer, twoSecondTimer, threeSecondTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SampleView(this));
    }

    static class SampleView extends View {
        private AnimateDrawable  mDrawable,mDrawable1,mDrawable2;

        public SampleView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Enabling fill-after keeps each symbol at its final transform when its animation
            // ends, instead of snapping back to its starting bounds.
            firstAnimation.setFillAfter(true);
            firstAnimation.setFillEnabled(true);
            secondAnimation.setFillAfter(true);
            secondAnimation.setFillEnabled(true);
            thirdAnimation.setFillAfter(true);
            thirdAnimation.setFillEnabled(true);
            Drawable d = context.getDrawable(R.drawable.cherry);
            // Each symbol is 96 px tall and starts 120 px below the previous one (0–96, 120–216,
            // 240–336), leaving a 24 px gap between them.
            d.setBounds(0, 0, 96, 96);
            mDrawable = new AnimateDrawable(d, firstAnimation);
            d = context.getDrawable(R.drawable.bell);
            d.setBounds(0, 120, 96, 216);
            mDrawable1 = new AnimateDrawable(d, secondAnimation);
            d = context.getDrawable(R.drawable.seven);
            d.setBounds(0, 240, 96, 336);
            mDrawable2 = new AnimateDrawable(d, thirdAnimation);
            // On each repeat, the listener raises the animation's z-order to the top.
            firstAnimation.setAnimationListener(new AnimationListener(){
            	public void onAnimationStart(Animation a) {}
            	public void onAnimationEnd(Animation a) {}
            	public void onAnimationRepeat(Animation a) {
            		try
            		{
            			firstAnimation.wait(50);
            			firstAnimation.setZAdjustment(Animation.ZORDER_TOP);
            		}
            		catch (Exception e)
            		{
            		}
            	}
            });
            secondAnimation.setAnimationListener(new AnimationListener(){
            	public void onAnimationStart(Animation a) {}
            	public void onAnimationEnd(Animation a) {}
            	public void onAnimationRepeat(Animation a) {
            		try
            		{
            			secondAnimation.wait(50);
            			secondAnimation.setZAdjustment(Animation.ZORDER_TOP);
            		}
            		catch (Exception e)
            		{
            		}
            	}
            });
            thirdAnimation.setAnimationListener(new AnimationListener(){
            	public void onAnimationStart(Animation a) {}
            	public void onAnimationEnd(Animation a) {}
            	public void onAnimationRepeat(Animation a) {
            		try
            		{
            			thirdAnimation.wait(50);
            			thirdAnimation.setZAdjustment(Animation.ZORDER_TOP);
            		}
            		catch (Exception e)
            		{
            		}
            	}
            });
            // Each Timer runs its task once, on its own background thread, after the given delay.
            // The delays of 5, 1000 and 2000 ms stagger the three symbols by one second each.
            immediateTimer = new Timer();
            immediateTimer.schedule(new TimerTask(){
            	@Override
            	public void run(){
            		firstAnimation.startNow();
            	}
            }, 5);
            oneSecondTimer = new Timer();
            oneSecondTimer.schedule(new TimerTask(){
            	@Override
            	public void run(){
            		secondAnimation.startNow();
            	}
            }, 1000);
            twoSecondTimer = new Timer();
            twoSecondTimer.schedule(new TimerTask(){
            	@Override
            	public void run(){
            		thirdAnimation.startNow();
            	}
            }, 2000);
        }

        /**
         * Later drawables paint over earlier ones wherever their animated positions overlap.
         */
        @Override protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            mDrawable.draw(canvas);
            mDrawable1.draw(canvas);
            mDrawable2.draw(canvas);
            // Invalidating inside onDraw requests another draw, so the view keeps redrawing and
            // picks up every new animation frame.
            invalidate();
        }
    }
}
