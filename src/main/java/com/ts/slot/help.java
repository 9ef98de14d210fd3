/*
 * Activity that only shows the help layout.
 */
package com.ts.slot;

import android.app.Activity;
import android.os.Bundle;

public class help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
