/*
 * Callback that a ButtonGraphics calls with itself when clicked.
 */
package com.ts.graphics;

public interface IButton {
	void onClick(Graphics g);
}
