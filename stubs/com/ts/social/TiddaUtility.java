// Replacement for the maker's TiddaUtility: posts the game's notification.
package com.ts.social;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class TiddaUtility {

	private static final String CHANNEL = "gift";
	private static final int NOTIFICATION_ID = 1;

	@SuppressWarnings("deprecation")
	public static void showFutureNotification(Context context, String title, PendingIntent intent, int icon, String text,
			String ticker) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else
			b = new Notification.Builder(context);
		b.setSmallIcon(icon).setContentTitle(title).setContentText(text).setTicker(ticker).setContentIntent(intent)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, b.build());
	}
}
