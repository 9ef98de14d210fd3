/*
 * Draws one row of shapes and text: init lays out the slots r1 to r4 from position and the given
 * sizes, and draw fills them according to type with shapeBit, text, or both, and puts wintext in
 * r4.
 */
package com.ts.slotwheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ts.graphics.Graphics;

public class winRowGraphics extends Graphics {
	Paint mTextPaint;
	Paint mWinTextPaint;
	public String text = "";
	public String wintext = "";
	
	Bitmap shapeBit = null;
	Bitmap backBit = null;
	Bitmap selectBit = null;
	
	boolean bSelect = false;
	
	Rect r1 = new Rect();
	Rect r2 = new Rect();
	Rect r3 = new Rect();
	Rect r4 = new Rect();
	Rect rSel = new Rect();

	
	public winRowGraphics(){}
	/**
	 * Turns on anti-aliasing on the caller's paint and keeps that same object, so setColor changes
	 * it as well.
	 */
	public winRowGraphics(int x, int y, int w, int h,Paint paint)
	{
		super(x,y,w,h);
		
		paint.setAntiAlias(true);
		mTextPaint = paint;
	}
	
	public void init(int nType, int actW, int actH, int shapeW, int shapeH){
		type = nType;
		
		int nXPos = position.left;
		int nYPos = position.top;
		
		// Type 4 gets one slot three shapes wide for text; r2 and r3 are not set.
		if(nType == 4){
			r1.set(nXPos,nYPos,nXPos + shapeW*3, nYPos + shapeH);
		}
		else{
			r1.set(nXPos,nYPos,nXPos + shapeW, nYPos + shapeH);
			nXPos += actW;
			r2.set(nXPos,nYPos,nXPos + shapeW, nYPos + shapeH);
			nXPos += actW;
			r3.set(nXPos,nYPos,nXPos + shapeW, nYPos + shapeH);
		}
		// r4 starts at actW times 4 from the left edge, not from position.left; an actW of 60
		// places it at 240.
		nXPos = actW * 4;
		r4.set(nXPos,nYPos,nXPos + shapeW, nYPos + shapeH);
		
		rSel = new Rect(position);
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		
		// The background is drawn even when the row is hidden, and selectBit replaces backBit
		// while bSelect is set.
		if(bSelect)
			canvas.drawBitmap(selectBit,null,rSel,null);
		else  if(backBit != null)
			canvas.drawBitmap(backBit,null,position,null);
		
		if(isVisible){
			if(type == 0 || type == 1 || type == 2 || type == 3){
				if(shapeBit != null){
					canvas.drawBitmap(shapeBit,null,r1,null);
					canvas.drawBitmap(shapeBit,null,r2,null);
					canvas.drawBitmap(shapeBit,null,r3,null);
				}
					
			}else if (type == 4){
				// The text baseline sits a fifth of the slot height above its bottom: a shapeH of
				// 50 puts it 10 pixels up.
				canvas.drawText(text,r1.left,(r1.bottom - r1.height()/5), mTextPaint);
			}
			else if(type == 5 || type == 6){
				canvas.drawText(text,r1.left,(r1.bottom - r1.height()/5), mTextPaint);
				canvas.drawBitmap(shapeBit,null,r2,null);
				canvas.drawBitmap(shapeBit,null,r3,null);
			}else if(type == 7){
				canvas.drawText(text,r1.left, r1.bottom - r1.height()/5, mTextPaint);
				canvas.drawText(text,r2.left,r2.bottom - r2.height()/5, mTextPaint);
				canvas.drawBitmap(shapeBit,null,r3,null);
			}
			
			canvas.drawText(wintext,r4.left,(r4.bottom - r4.height()/5), mWinTextPaint);
		}
	}
	public void setText(String t){text = t;}
	public void setColor(int a, int r, int g, int b){mTextPaint.setARGB(a, r, g, b);}
	
	
	
}
