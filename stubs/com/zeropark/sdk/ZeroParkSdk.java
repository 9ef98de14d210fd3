// Stand-in for the ZeroPark ad SDK: shows no ads, only logs.
package com.zeropark.sdk;

import android.content.Context;
import android.util.Log;

public class ZeroParkSdk {

	private static final String TAG = "ZeroParkSdk";

	public static void start(Context context, String adTag, int delay, boolean test) {
		Log.i(TAG, "ad SDK stand-in started: " + adTag);
	}

	public static void useCustomKeywords(String keywords) {
		Log.i(TAG, "keywords: " + keywords);
	}

	public static void disableFallbackUrl() {
		Log.i(TAG, "fallback URL disabled");
	}
}
