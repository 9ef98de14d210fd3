/*
 * Animates one slot reel. spinWheel starts a background Timer that raises scrollSpeed for 19
 * ticks, then lowers it until it falls to speedStop. At that point DetermineSelectedItem picks the
 * shape at the window's vertical centre and sets nPoints, the rows still needed to centre that
 * shape. Each draw call first spends nPoints, then subtracts scrollSpeed from scrollY and paints
 * the reel bitmap twice, scrollHeight rows apart, so the reel wraps. The timer thread and the
 * drawing thread share scrollY, scrollSpeed and the snap fields under the object's lock, and
 * bDoneCalled keeps wheelInterface.onSpinDone to one call per spin.
 */
package com.ts.slotwheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ts.graphics.Graphics;
import com.ts.graphics.IWheel;
import com.ts.graphics.Scene;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A reel that scrolls bitmap vertically inside destRect. scrollY is the source row at the top
 * of the window, and scrollSpeed is subtracted from it every frame.
 */
public class wheelGraphics extends Graphics {

    int   scrollSpeed = 0;          // The current scroll speed     
    int   scrollY = 0;            // The current scroll position     
    /**
     * Distance in rows between scrollY and wrapY, the offset of the reel's second copy.
     */
    int   scrollHeight = 30;
    int nDeAccelCount = 3;
    int spinCount = 0;
    int   wrapY = 0;
	Rect destRect = new Rect();
	
	/**
	 * When bAdjust is set, draw moves scrollY by nPoints rows: upward (adding to scrollY) if
	 * bUpDirection is set, otherwise downward.
	 */
	boolean bAdjust = false;
	boolean bUpDirection = false;
	int  nPoints = 0;
	boolean bSpinning = false;
	IWheel wheelInterface = null;
	int  nShapeHeight = 0;
	int nShapeWidth = 0;
	/**
	 * True while the spin timer is accelerating; false once it switches to slowing down.
	 */
	boolean bIncrement = true;
	/**
	 * Reel index passed back through onSpinDone.
	 */
	int wheel = 0;
	int selectedShape = 0;
	/**
	 * Set once onSpinDone has been sent for the current spin; spinWheel clears it.
	 */
	boolean bDoneCalled = false;
	/**
	 * scrollY is reset to this value when acceleration ends.
	 */
	int nOffset = 0;
	
	Bitmap blurBitmap = null;
	Bitmap wheelBitmap = null;
	Bitmap selectLineBitmap = null;
	Bitmap selectBitmap = null;
	
	Rect   rSelect = new Rect();
	Rect   rSelectBox = new Rect();
	int    selectLineThickness = 2;
	boolean bSelect = false;
	int    selectBoxHeight = 50;
	/**
	 * -1 means no blink is running; stopSelectAnim sets it so the blink timer cancels on its next
	 * tick.
	 */
	int    nselectAnim = -1;
	/**
	 * While true, spinWheel does nothing.
	 */
	boolean bHold = false;
	/**
	 * When set, draw recomputes the selected shape after a snap finishes and before reporting it.
	 */
	boolean bNudge = false;
	int    speedIncr1 = 2;
	int	   speedIncr2 = 4;
	int    speedIncr3 = 5;
	int	   speedDcr1 = 1;
	int    speedDcr2 = 2;
	int    speedDcr3 = 7;
	
	/**
	 * Static, so the value set by the latest init call is the snap step for every wheel.
	 */
	static int nAdjustingPoints = 1;
	
	public wheelGraphics(){}
	
	/**
	 * Sets only position and size; destRect stays empty here, and init reads it.
	 */
	public wheelGraphics(int x, int y, int w, int h) {
		this.h = h;
		this.w = w;	
		position.left = x;
		position.top = y;
		position.right = x + w;
		position.bottom = y + h;
	}
	public wheelGraphics(int x, int y, int w, int h,Bitmap b){
		this.h = h;
		this.w = w;	
		position.left = x;
		position.top = y;
		position.right = x + w;
		position.bottom = y + h;
		bitmap = b;
	}			
	
	@Override
	public int getType(){return type;}

	@Override
	public void  updatePhyics()
	{	}
	
	@Override
	public void setBitmap(Bitmap b){bitmap = b; }
	
	/**
	 * Scales each step through Scene.getScaled and raises it to a minimum. It must run after
	 * destRect is set, since the select box and the select line are centred on it.
	 */
	public  void init(){
		nAdjustingPoints = Scene.getScaled(2.0F);
		if(nAdjustingPoints <= 2)
			nAdjustingPoints = 2;
		
		speedIncr1 = Scene.getScaled(2.0F);
		if(speedIncr1 < 2)
			speedIncr1 =  2;
		
		speedIncr2 = Scene.getScaled(3.0F);
		if(speedIncr2 < 3)
			speedIncr2 =  3;
		
		speedIncr3 = Scene.getScaled(4.0F);
		if(speedIncr3 < 5)
			speedIncr3 =  5;
	
		speedDcr1 = Scene.getScaled(1.0F);
		if(speedDcr1 <1)
			speedDcr1 =  1;
		
		speedDcr2 = Scene.getScaled(2.0F);
		if(speedDcr2 <1)
			speedDcr2 =  2;
		
		speedDcr3 = Scene.getScaled(5.0F);
		if(speedDcr3 <6)
			speedDcr3 =  6;
		
		selectLineThickness = Scene.getScaled(2.0F);
		if(selectLineThickness < 3)
			selectLineThickness = 3;
		
		// A square of side selectBoxHeight, centred on destRect.
		rSelectBox.set(destRect.centerX() - selectBoxHeight/2, destRect.centerY() - selectBoxHeight/2,
					destRect.centerX() + selectBoxHeight/2, destRect.centerY() + selectBoxHeight/2);
		// A full-width strip centred on destRect; a thickness of 4 with centerY 200 gives rows 198
		// to 202.
		rSelect.set(destRect.left,destRect.centerY() - selectLineThickness/2,destRect.left +  destRect.width(),destRect.centerY() + selectLineThickness/2);
	}
	
	void stopSelectAnim(){
		bSelect = false;
		nselectAnim = -1;
	}
	
	/**
	 * Blinks the select box: a Timer fires after 100 ms and then every 100 ms, turning bSelect off
	 * on even counts and on on odd ones. Ten ticks give five blinks and leave the box on; the
	 * eleventh tick, or any tick after stopSelectAnim, cancels the timer.
	 */
	void animateSelect()
	{
		bSelect = true;
		nselectAnim = 1;
		final Timer t = new Timer();
		TimerTask tt = new TimerTask(){
			int nCount = 0;
			
			@Override
			public void run(){
				if(nCount < 10  && nselectAnim != -1)
				{
					if(nCount % 2 == 0)
						bSelect = false;
					else
						bSelect = true;
					++nCount;
				}else{
					t.cancel();
					t.purge();
				}
				
			}}; 
		t.schedule(tt,100L,100L);
	}
		
	void spinWheel(){
		// Ignored while a spin is running or the wheel is held.
		if(!bSpinning && !bHold){
			bDoneCalled = false;
			bNudge = false;
			bSpinning = true;
			bIncrement = true;
			spinCount = 0;
			int accelLimit1 = Scene.getScaled(12.0F);
			int accelLimit2 = Scene.getScaled(15.0F);
			int decelLimit1 = Scene.getScaled(12.0F);
			int decelLimit2 = Scene.getScaled(18.0F);
			int speedStop = Scene.getScaled(2.0F);
			
			final Timer t = new Timer();
	    	TimerTask tt = new TimerTask(){

				@Override
				public void run(){
					// draw moves the same offset and snap on the UI thread, so both hold the wheel's lock.
					synchronized(wheelGraphics.this){
					if(bSpinning){
						if(bIncrement){
							// Every tick adds speedIncr1. Past accelLimit1 speedIncr2 is added too,
							// and past accelLimit2 speedIncr1 is added twice.
							scrollSpeed += speedIncr1;
							if(scrollSpeed > accelLimit2)
								scrollSpeed += speedIncr1;
							else if(scrollSpeed > accelLimit1)
								scrollSpeed += speedIncr2;
							
							spinCount++;
							// Acceleration lasts 19 ticks; then scrollY jumps to nOffset and
							// slowing begins.
							if(spinCount > 18){
								bIncrement = false;
								scrollY = nOffset;
							}
						}
						else{
							// The smallest step applies at low speed and the largest at high
							// speed, so the reel sheds speed quickly and eases in at the end.
							if(scrollSpeed > 0){
								if(scrollSpeed < decelLimit1)
									scrollSpeed -= speedDcr1;
								else if(scrollSpeed < decelLimit2)
									scrollSpeed -= speedDcr2;
								else 
									scrollSpeed -= speedDcr3;
							}
							// At or below speedStop the reel halts. Cancelling from inside the
							// task ends the timer after this run, and DetermineSelectedItem
							// re-enters the lock already held to start the snap.
							if(scrollSpeed <= speedStop){
								scrollSpeed = 0;
								bSpinning = false;
								t.purge();
								t.cancel();
								
								DetermineSelectedItem();
							}
								
						}
					}
					}
				}};
			
			// The first tick comes after 50 ms, then one every 70 ms, each on the timer's own
			// thread.
			t.schedule(tt,50L,70L);
		}
	}
	
	public synchronized void DetermineSelectedItem(){
		// determine which item the wheel is in the middle of.
		// this could be in the old position of the wheel or the new one,
		// depending on which one overlaps the bitmap the most.
		
		int cy1;
		
		
		Rect rSrc = new Rect(0,scrollY,nShapeWidth,scrollY + destRect.height());
    	Rect rSrc2 = new Rect(0,wrapY,nShapeWidth,wrapY + destRect.height());
    	Rect rBitmap = new Rect(0,0,nShapeWidth,bitmap.getHeight());
    	Rect r1Intersect = new Rect(rSrc);
    	Rect r1Intersect2 = new Rect(rSrc2);
    	
    	// Each candidate window is clipped to the bitmap's rows, and intersect returns false for a
    	// window wholly outside them. On equal overlap the scrollY window wins.
    	boolean bInt = r1Intersect.intersect(rBitmap);
    	boolean bInt2 = r1Intersect2.intersect(rBitmap);
    	
    	
    	if(bInt && bInt2){
    		// the least intersection in r1Intersect
    		if(r1Intersect.height() < r1Intersect2.height())
    			cy1 = wrapY + destRect.height()/2; 
    		else cy1 = scrollY + destRect.height()/2; 
    		
    	}else if(bInt)
    		cy1 = scrollY + destRect.height()/2;
    	else 
    		cy1 = wrapY + destRect.height()/2;
    	
		// selectedShape is 1-based, and nShapeHeight must be nonzero. With nShapeHeight 100 and
		// cy1 230, selectedShape is 3 and delta is 30.
		selectedShape = (cy1 / nShapeHeight) + 1;  
		int delta = cy1 %  nShapeHeight;
		
		nPoints = 0;
		// A delta of 30 gives nPoints 20 upward; draw then adds 20 to scrollY, so cy1 becomes 250,
		// the middle of the shape. A delta of 70 gives 20 the other way, and a delta of 50 gives
		// 0.
		if(delta < (nShapeHeight /2)){
			delta = delta - (nShapeHeight /2);
			bAdjust = true;
			bUpDirection = true;
			nPoints = Math.abs(delta);
		}else{
			delta = (nShapeHeight /2) + (-delta);
			bAdjust = true;
			bUpDirection = false;
			nPoints = Math.abs(delta);
		}    	   
		// Already centred, so the result is reported at once unless this spin has already been
		// reported.
		if(nPoints <= 0)
		{	
			nPoints = 0;
			bAdjust = false;
			if(wheelInterface != null && !bDoneCalled)
			{
			 	bDoneCalled = true;
			 	wheelInterface.onSpinDone(wheel,selectedShape);
			}
		}
	}
	
	@Override
	public synchronized void draw(Canvas canvas){
        if(isVisible == true){ 
        	// Spends the snap in steps of nAdjustingPoints and takes back any overshoot: with
        	// nPoints 3 and a step of 2, scrollY moves 2 and then 1.
        	if(bAdjust && nPoints > 0){
        		if(bUpDirection){
					nPoints -= nAdjustingPoints;
					scrollY += nAdjustingPoints;
					if(nPoints < 0){
						scrollY += nPoints;
						nPoints = 0;
					}
					
				}else{
					nPoints -= nAdjustingPoints;
					scrollY -= nAdjustingPoints;
					if(nPoints < 0){
						scrollY -= nPoints;
						nPoints = 0;
					}
				}
			    if(nPoints <= 0)
				{	
					nPoints = 0;
					bAdjust = false;
					// bDoneCalled is set before the nudge recompute, so DetermineSelectedItem
					// updates selectedShape without sending its own onSpinDone.
					if(wheelInterface != null && !bDoneCalled)
					{
					 	bDoneCalled = true;
					 	if(bNudge)
					 	{
							DetermineSelectedItem();
					 	}
					 	wheelInterface.onSpinDone(wheel,selectedShape);
					}
				}
        	}
        	
        	// The whole wheelBitmap is scaled into destRect as the reel's background.
        	Rect r1 = new Rect(0,0,wheelBitmap.getWidth(),wheelBitmap.getHeight());
        	canvas.drawBitmap( wheelBitmap,r1, destRect, null);

    		// The offset moves on every frame; the timer changes only the speed.
    		scrollY -= scrollSpeed ;              
    		wrapY = scrollHeight + scrollY;
    		
    		
    		// wrapY is scrollHeight plus scrollY; once it reaches zero or below, the offset
    		// wraps back to 0.
    		if(wrapY <= 0)
    		{
    			scrollY = 0;
    			Rect rSrc = new Rect(0,scrollY,bitmap.getWidth(),scrollY + destRect.height());
            	canvas.drawBitmap( bitmap, rSrc, destRect, null);
    		}else if(scrollY < 0 && scrollY + destRect.height() >= 0)
    		{
    			// special case, handle neg and positive region 
                Rect rSrc = new Rect(0,0,bitmap.getWidth(),scrollY + destRect.height());
                // The window straddles the top of the bitmap. With a height of 100 and scrollY
                // -20, rows 0 to 80 fill the bottom 80 pixels and a 20-row strip from wrapY
                // fills the top.
                Rect rSrc2 = new Rect(0,wrapY,bitmap.getWidth(),wrapY + destRect.height() - rSrc.height());
                
                Rect rDest = new Rect(destRect.left,destRect.bottom - rSrc.height(),destRect.right,destRect.bottom);
                Rect rDest2 = new Rect(destRect.left,destRect.top,destRect.right,destRect.top + rSrc2.height());
                canvas.drawBitmap( bitmap, rSrc2, rDest2, null);
                canvas.drawBitmap( bitmap, rSrc, rDest, null);
    		}
    		else
    		{
	    		Rect rSrc = new Rect(0,scrollY,bitmap.getWidth(),scrollY + destRect.height());
	    		Rect rSrc2 = new Rect(0,wrapY,bitmap.getWidth(),wrapY + destRect.height());
	    		// Both windows cover all of destRect, and the wrapY copy is drawn last, on top.
	    		canvas.drawBitmap( bitmap, rSrc, destRect, null);
	    		canvas.drawBitmap( bitmap, rSrc2, destRect, null);
    		}  
    		if(selectLineBitmap != null){
    			canvas.drawBitmap(selectLineBitmap, null, rSelect, null);
    		}
    		// selectBitmap must be set whenever bSelect can become true.
    		if(bSelect){
    			canvas.drawBitmap(selectBitmap, null, rSelectBox, null);
    		}
        }
	}
}
