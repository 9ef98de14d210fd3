/*
 * Callback that reports the index at which a numbered wheel stopped spinning.
 */
package com.ts.graphics;

public interface IWheel {
	void onSpinDone(int wheel, int selectedIndex);
}
