// Replacement for the maker's AppRater: asks once to rate the app in the store.
package com.ts.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	public static String APP_TITLE = "";
	public static String APP_PNAME = "";

	public static void app_launched(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		new AlertDialog.Builder(activity).setTitle("Rate " + APP_TITLE)
				.setMessage("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							activity.startActivity(
									new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
						} catch (ActivityNotFoundException e) {
						}
						prefs.edit().putBoolean("dontshowagain", true).apply();
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						prefs.edit().putBoolean("dontshowagain", true).apply();
					}
				})
				.show();
	}
}
