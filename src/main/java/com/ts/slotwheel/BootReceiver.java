/*
 * Schedules the gift reminder when this receiver fires, unless the stored "giftnotification"
 * setting is not 1.
 */
package com.ts.slotwheel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ts.slot.Utility;
import com.ts.utility.usageDB;

public class BootReceiver extends BroadcastReceiver   {

	   @Override
	    public void onReceive(Context context, Intent intent) {
		   // The database path must be set before the lookup; the setting defaults to "1" when
		   // missing, and a non-numeric value makes parseInt throw.
		   usageDB.dbPath = Utility.DBPath;
			String strGift = usageDB.getValue("giftnotification", "1");
			if(Integer.parseInt(strGift) == 1)
			{
				MainActivity.createScheduledNotification(context, 3);
			}
	    }

	   

}
