/*
 * The full-screen portrait activity that hosts the slot game view and supplies its first scene. It
 * sets up the database path, scores, sounds, a shake-to-spin listener and banner ads. The game
 * thread, shake detection and banners run only between onResume and onPause. It also schedules the
 * gift reminder alarm that TimeAlarm answers.
 */
package com.ts.slotwheel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ts.graphics.GraphicsView;
import com.ts.graphics.IGraphicsView;
import com.ts.graphics.Scene;
import com.ts.slot.R;
import com.ts.slot.Utility;
import com.ts.slot.challengeMain;
import com.ts.slot.menu;
import com.ts.slot.mySounds;
import com.ts.slot.shakelistner;
import com.ts.social.TiddaAdUtility;
import com.ts.social.scoreMain;
import com.ts.utility.TiddaASUP;
import com.ts.utility.usageDB;

import java.util.Calendar;

public class MainActivity extends Activity implements IGraphicsView {

	public GraphicsView slotView;
	private shakelistner mShaker;
	boolean bFirstTime = true;
	boolean bFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// These static GraphicsView settings are assigned before setContentView inflates the
		// layout that holds the game view.
		GraphicsView.bGameStarted = false;
		GraphicsView.iGrView = MainActivity.this;
		GraphicsView.Orientation = GraphicsView.PORTRAIT;
		setContentView(R.layout.activity_main);
		challengeMain.DBPath = Utility.DBPath;
		challengeMain.gameName = Utility.gameName;

		usageDB.dbPath = Utility.DBPath;
		
		Scene.init(this);
		slotView = findViewById(R.id.gamescreen);
		// Small maps to 0, large to 2 and xlarge to 3; any other text leaves Scene.screenType
		// unchanged.
		TextView txtScreenType = findViewById(R.id.scrtype);
		// Screen size class comes from the layout variant that was loaded
		if (txtScreenType != null) {
			String strText = (String) txtScreenType.getText();
			if (strText.compareToIgnoreCase("small") == 0)
				Scene.screenType = 0;
			else if (strText.compareToIgnoreCase("large") == 0)
				Scene.screenType = 2;
			else if (strText.compareToIgnoreCase("xlarge") == 0)
				Scene.screenType = 3;
		}

		scoreMain.setParams(Utility.DBPath, Utility.DBName, Utility.gameName, MainActivity.this, null, null);		
		
		FrameLayout ly;
		// A device key is fetched only when none is stored yet.
		if(scoreMain.devKey.compareToIgnoreCase("") == 0)
			scoreMain.retrieveUniqueID();
		
		mySounds.getInstance();
		mySounds.initSounds(this);
		mySounds.loadSounds();
		
		mShaker = new shakelistner(this);
		// A shake pulls the lever on the current scene, which must be a slotScene; nothing happens
		// before a scene exists.
		mShaker.setOnShakeListener(new shakelistner.OnShakeListener() {
			@Override
			public void onShake() {
				if(slotView.currentScene != null)
				  ((slotScene) slotView.currentScene).pullLever();
			}
		});	
		
		// Shake detection stays off until onResume turns it on.
		mShaker.pause();
		
		if(Utility.bShowAds)
		{
			ly = findViewById(R.id.adFrameLayout);
			initializeAds(ly);
			TiddaASUP.updateDownload("CSlot");
		}
	}

	@Override
	public void onBackPressed() 
	{
		if(Utility.bShowAds)
		  menu.adUtility.ShowFSAd5();
		// The full-screen ad is requested before the activity finishes.
		menu.bFirst = false;
		finish();
    }

	
	@Override
	public void onPause() {
		// Stopping the game thread, banners and shake detection here keeps the game from running
		// and spins from firing while the activity is in the background.
		slotView.pauseThread();
		bFirstTime = false;
		TiddaAdUtility.startStopBannerAds(false);
		mShaker.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		slotView.resumeThread();
		mShaker.resume();
		
		bFirstTime = true;

		TiddaAdUtility.startStopBannerAds(true);
		
		if(bFirstResume)
		{
			mShaker.resume();
			bFirstResume = false;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Each stop with gift notifications on re-arms the reminder for three hours later.
		if(slotScene.nGiftNotification == 1)
		  MainActivity.createScheduledNotification(MainActivity.this, 3);	
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy(); // Always call the superclass
    }
	
	
	

	// ads
	void initializeAds(FrameLayout ly) {
		TiddaAdUtility.initBannerAd(this, ly, "cherryslot", 20, "YOUR_BANNER_KEY",
				"YOUR_PUBLISHER_ID", "YOUR_PLACEMENT_UUID", "YOUR_AD_UNIT_ID");
	}

	@Override
	public Scene getMainScene() {
		// Each call builds a new slotScene bound to this activity.
		return new slotScene(MainActivity.this);
	}
	
	
	 /**
	  * Sets a wake-up alarm hours from now that broadcasts to TimeAlarm. Request code 112 and the
	  * cancel call mean each call replaces the pending alarm rather than adding one: calling with
	  * 3 at 10:00 and again at 11:00 leaves a single alarm for 14:00.
	  */
	 public static void createScheduledNotification(Context c, int hours) {
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTimeInMillis(System.currentTimeMillis());
		   calendar.add(Calendar.HOUR, hours);
		    AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		    int id = 112;
		    Intent intent = new Intent(c, TimeAlarm.class);
		    PendingIntent pendingIntent = PendingIntent.getBroadcast(c, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    alarmManager.cancel(pendingIntent);
		    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		  }
}
