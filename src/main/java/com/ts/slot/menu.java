/*
 * Launcher activity that shows the menu layout. Its Play button starts MainActivity. A static ad
 * helper is created when the class loads, before any instance exists.
 */
package com.ts.slot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ts.slotwheel.MainActivity;
import com.ts.social.TiddaAdUtility;

public class menu extends Activity {

	public static boolean bFirst = true;
	public static TiddaAdUtility adUtility = new TiddaAdUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		findViewById(R.id.butPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new game activity on top of the menu, which stays in the
				// back stack.
				startActivity(new Intent(menu.this, MainActivity.class));
			}
		});
	}
}
