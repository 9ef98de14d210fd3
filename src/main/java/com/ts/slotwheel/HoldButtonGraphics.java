/*
 * A button that fires its click listener as soon as it is pressed and ignores move and release. It
 * draws one of three bitmaps chosen by its state.
 */
package com.ts.slotwheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ts.graphics.ButtonGraphics;

public class HoldButtonGraphics extends ButtonGraphics{

	public HoldButtonGraphics(int x, int y, int w, int h, Bitmap b)
	{
		super(x, y, w, h, b);
	}
	
	@Override
	public void updatePhyics()
	{
	}
	
	@Override
	public void actionTouchDown(int x, int y)
	{
	  // If there is no listener, or the button is disabled or hidden, the press goes to the base
	  // class handling instead.
	  if(listner != null && butEnabled && isVisible)
		  listner.onClick(this);
	 else
	    super.actionTouchDown(x, y);
	}
	
	public void actionTouchMove(int x,int y)
	{
		
	}
	@Override
	public void actionTouchUp(int x, int y)
	{
		
	}
	
	public void draw(Canvas canvas)
	{
	    if(isVisible)
		{
	        // State 0 draws the normal bitmap and 1 the disabled one; any other value, such as 2,
	        // shows the free-spin bitmap.
	        if(nState == 0)
	          canvas.drawBitmap(bitmap, null, position, null);
	        else if(nState == 1)
		      canvas.drawBitmap(disabledBitmap, null, position, null); 
	        else 
		      canvas.drawBitmap(freeSpinBitmap, null, position, null);
		}
	}
}
