/*
 * Prepares process-wide state before any activity or receiver runs. It creates the database
 * folder, records the database path in Utility.DBPath and starts the ad SDK.
 */
package com.ts.slotwheel;

import android.app.Application;

import java.io.File;

import com.ts.slot.Utility;
import com.zeropark.sdk.ZeroParkSdk;

public class MyApplication extends Application {
  
	  @Override
      public void onCreate() 
	  {
		  try {
			    // Loads the AsyncTask class up front; any error is ignored.
			    Class.forName("android.os.AsyncTask");
			} catch(Throwable t) {
			}
		  
	      super.onCreate();  
	      File db = getDatabasePath(Utility.DBName);
	      db.getParentFile().mkdirs();
	      Utility.DBPath = db.getPath();
	      
	      String strAdTag = "YOUR_AD_TAG";
	      // Store 1 uses its own ad tag; any other store uses the default one.
	      if(Utility.DownloadStore == 1)
	    	  strAdTag = "YOUR_ALT_STORE_AD_TAG";
	      
	      ZeroParkSdk.start (this, strAdTag, 2000, false);
	      ZeroParkSdk.useCustomKeywords("solitaire, card, casino, slot, bingo, roulette, slot machine, scratch card,vegas bingo, poker, bet");
	      ZeroParkSdk.disableFallbackUrl();

  }  
  
}
