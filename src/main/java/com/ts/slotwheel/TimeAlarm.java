/*
 * Shows the free-gift notification when the reminder alarm fires; tapping it opens the menu
 * activity.
 */
package com.ts.slotwheel;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ts.slot.R;
import com.ts.slot.menu;
import com.ts.social.TiddaUtility;

public class TimeAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent alarmIntent) {
		
		   Intent intent = new Intent(context, menu.class);
		   // Request code 0 and no flags are used for the tap intent.
		   PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		   

		    TiddaUtility.showFutureNotification(context, "Cherry Slot Machine", pIntent, R.drawable.icon32,
		    		"Claim free gift - Spin 5 times and claim gift", "Claim free gift");
	    }
}
