/*
 * Floating score and text labels that rise up the scene, fade out and then remove themselves. Each
 * call starts a Timer that adds the label to the scene's graphics and draw lists on its first
 * tick, then moves it on later ticks. When it has risen far enough, the task takes the label off
 * both lists and cancels the timer.
 */
package com.ts.slotwheel;

import android.graphics.Color;
import android.graphics.Paint;

import com.ts.graphics.Scene;
import com.ts.graphics.TextGraphics;

import java.util.Timer;
import java.util.TimerTask;

public class ScoreBubbleGraphics extends TextGraphics{
	
	/**
	 * Shared key counter for labels; keys cycle from bub0 to bub20, so at most 21 labels have
	 * distinct keys.
	 */
	static public int bubbleCounter = 0;
	public boolean bAdd = true;
	
	public ScoreBubbleGraphics()
	{
		
	}
	public ScoreBubbleGraphics(int x, int y, int w, int h, Paint paint)
	{
	    super(x, y, w, h, paint);
	    paint.setAntiAlias(true);
	    mTextPaint = paint;	    
	}
	
	/**
	 * Draws a cyan label reading plus or minus the score, depending on bAdd. It moves 15 pixels
	 * per tick and starts fading once y2 drops below 90. With y1 = 100, it is drawn at 100, 85, 70
	 * and so on, with alpha 230 at 85 and 210 at 70. It is removed when y2 falls below 30.
	 */
	void showScoreBubble(final int score,final int x1,final int y1)
	{
		Paint p = new Paint();
		
		p.setTextSize(50);
		Timer t = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
			
			    if(bStop)
			    	return;
			    
			    if(bShow)
			    {
			    	p.setColor(Color.argb(255, nRed, nGreen, nBlue));
					p.setAntiAlias(true);
			    	g = new ScoreBubbleGraphics(x1,y1,250,120,p);
			    	y2 = y1;
			    	bShow = false;
			    	if(bAdd)
			    	  g.setText("+" + score);
			    	else
			    	  g.setText("-" + score);
			    	strKey = "bub" + bubbleCounter;
			    	bubbleCounter++;
			    	if(bubbleCounter > 20)
			    		bubbleCounter = 0;
			    	currentScene.graphicsList.put(strKey, g);
			    	currentScene.drawList.add(strKey);
			    	// Pulls the label left so it starts no nearer than 70 pixels to the right
			    	// edge.
			    	if(g.position.left + 70 >= width)
			    	{
			    		g.position.left =  width - 70;
			    		g.position.right = g.position.left + g.w;
			    	}
			    }
			    else{
			    	
			    	
			    	if(y2 < 90)
			    	{
			    	  int nBright = nAlpha - nFade;
			    	  if(nBright < 0)
			    		  nBright = 0;
			    	  p.setColor(Color.argb(nBright, nRed, nGreen, nBlue));
			    	  nFade+=20;
			    	}
			    	
			    	g.position.top = y2;
			    	g.position.bottom = g.position.top+ g.h;
			    	y2 = y2 - 15;
			    }
				  	
				    // This check also runs on the first tick, so a label started with y1 below 30
				    // is removed at once.
				    if(y2 < 30)
				    {
				    	bStop = true;
				    	currentScene.drawList.remove(strKey);
				    	currentScene.graphicsList.remove(strKey);
				    	t.purge();
				  	    t.cancel();
				    }
				}
				
			boolean bShow = true;
			boolean bStop = false;
			String strKey = "" + bubbleCounter;
			ScoreBubbleGraphics g;
			int nAlpha = 255;
			int y2 = y1;
			int nFade = 25;
			int nRed = 0;
			int nGreen = 255;
			int nBlue = 255;
		};
		
		t.schedule(tt, 20,70);
	}
	
/**
 * Draws white text that rises by a scaled 3 pixels per tick. It begins fading once it has risen
 * more than a scaled 10 and is removed after rising more than a scaled 30.
 */
void showTextBubble(final String strText,final int x1,final int y1)
{
	Paint p = new Paint();
	
	p.setTextSize(Scene.getScaled(25));
	Timer t = new Timer();
	TimerTask tt = new TimerTask() {
		@Override
		public void run() {
		
		    if(bStop)
		    	return;
		    
		    if(bShow)
		    {
		    	p.setColor(Color.argb(255, nRed, nGreen, nBlue));
				p.setAntiAlias(true);
		    	g = new ScoreBubbleGraphics(x1,y1,250,120,p);
		    	y2 = y1;
		    	bShow = false;
		    	
		    	g.setText(strText);
		    	strKey = "bub" + bubbleCounter;
		    	bubbleCounter++;
		    	if(bubbleCounter > 20)
		    		bubbleCounter = 0;
		    	currentScene.graphicsList.put(strKey, g);
		    	currentScene.drawList.add(strKey);
		    	if(g.position.left + Scene.getScaled(70) >= width)
		    	{
		    		g.position.left =  width - Scene.getScaled(70);
		    		g.position.right = g.position.left + g.w;
		    	}
		    }
		    else{
		    	
		    	
		    	
		    	if((y1 - y2) > Scene.getScaled(10))
		    	{
		    	  int nBright = nAlpha - nFade;
		    	  if(nBright < 0)
		    		  nBright = 0;
		    	  p.setColor(Color.argb(nBright, nRed, nGreen, nBlue));
		    	  nFade+=20;
		    	}
		    	
		    	g.position.top = y2;
		    	g.position.bottom = g.position.top+ g.h;
		    	y2 = y2 - Scene.getScaled(3);
		    }
			  	
			    if((y1 - y2) > Scene.getScaled(30))
			    {
			    	bStop = true;
			    	currentScene.drawList.remove(strKey);
			    	currentScene.graphicsList.remove(strKey);
			    	t.purge();
			  	    t.cancel();
			    }
			}
			
		boolean bShow = true;
		boolean bStop = false;
		String strKey = "" + bubbleCounter;
		ScoreBubbleGraphics g;
		int nAlpha = 255;
		int y2 = y1;
		int nFade = 25;
		int nRed = 255;
		int nGreen = 255;
		int nBlue = 255;
	};
	
	// The first tick runs after 20 ms and the rest every 70 ms.
	t.schedule(tt, 20,70);
}
	
}
