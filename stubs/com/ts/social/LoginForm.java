// Stand-in for the maker's sign-in: a dialog that keeps the player's name in usageDB ("playername"), which the
// leaderboard shows.
package com.ts.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ts.utility.usageDB;

public class LoginForm {

	public static void showLoginForm(final Activity activity) {
		final EditText name = new EditText(activity);
		name.setHint("Your name");
		name.setText(usageDB.getValue("playername", ""));
		final AlertDialog d = new AlertDialog.Builder(activity).setTitle("Player name").setView(name)
				.setPositiveButton("Save", null).setNegativeButton("Cancel", null).create();
		d.show();
		d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = name.getText().toString().trim();
				if (s.isEmpty()) {
					Toast.makeText(activity, "Please enter a name", Toast.LENGTH_SHORT).show();
					return;
				}
				usageDB.updateValue("playername", s);
				d.dismiss();
			}
		});
	}
}
