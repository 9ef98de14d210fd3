// Stand-in for the maker's download counter: it only logs.
package com.ts.utility;

import android.util.Log;

public class TiddaASUP {

	public static void updateDownload(String app) {
		Log.i("TiddaASUP", "download counter stand-in: " + app);
	}
}
