// Ad stand-in for the maker's TiddaAdUtility: shows no ads, only logs.
package com.ts.social;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class TiddaAdUtility {

	private static final String TAG = "TiddaAdUtility";

	public static void initBannerAd(Activity activity, FrameLayout layout, String app, int refresh, String bannerKey,
			String publisherId, String placementId, String adUnitId) {
		Log.i(TAG, "banner ad stand-in: " + app);
	}

	public static void startStopBannerAds(boolean start) {
		Log.i(TAG, start ? "banner ads started" : "banner ads stopped");
	}

	public void ShowFSAd5() {
		Log.i(TAG, "full-screen ad stand-in: nothing shown");
	}
}
