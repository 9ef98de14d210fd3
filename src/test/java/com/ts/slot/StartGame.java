/*
 * Launches the game the way a player does, through the menu's Play button. The test drives the
 * main looper and draws the game view five times, then saves the last frame as a PNG.
 */
package com.ts.slot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ts.slotwheel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the game from its launcher and writes the game screen to target/game-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		menu launcher = Robolectric.buildActivity(menu.class).setup().get();
		launcher.findViewById(R.id.butPlay).performClick();
		// Takes the exact Intent the menu started, so the game is built with the same launch data.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		View view = game.findViewById(R.id.gamescreen);
		// The view already has its laid-out size after setup, which gives the bitmap its
		// dimensions.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Each pass runs the work posted to the main looper and then redraws onto the same bitmap,
		// so the saved image is the fifth frame.
		for (int i = 0; i < 5; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			view.draw(new Canvas(bitmap));
		}
		// The path is relative to the working directory, and the target directory must already
		// exist or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/game-screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
