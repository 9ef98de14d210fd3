/*
 * Activity subclass that adds nothing to the platform Activity.
 */
package com.ts.slot;

import android.app.Activity;

public class GraphicsActivity extends Activity {
}
