// Replacement for the maker's coin store screen. Its billing is a stand-in that answers unpaid; only a test sets
// billingPaid.
package com.ts.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TiddaCoinStore extends Activity {

	public static long credits;
	public static int defaultCredits;
	public static int conversionRate;
	public static ScoreListner listener;
	/** The billing stand-in's answer. Nothing in the game sets it. */
	public static boolean billingPaid = false;

	/** Packs in coins; each coin is worth conversionRate credits. */
	private static final int[] PACKS = { 10, 50, 200 };
	private TextView creditsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		creditsView = new TextView(this);
		creditsView.setTextSize(22);
		creditsView.setText("Credits: " + credits);
		root.addView(creditsView);
		for (final int coins : PACKS) {
			Button b = new Button(this);
			b.setText("Buy " + coins + " coins (" + coins * conversionRate + " credits)");
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buy(coins);
				}
			});
			root.addView(b);
		}
		setContentView(root);
	}

	private void buy(int coins) {
		if (!billingPaid) {
			Toast.makeText(this, "Purchase did not complete", Toast.LENGTH_LONG).show();
			return;
		}
		int amount = coins * conversionRate;
		credits += amount;
		if (listener != null)
			listener.updateCoins(String.valueOf(amount), (short) 1);
		creditsView.setText("Credits: " + credits);
	}
}
