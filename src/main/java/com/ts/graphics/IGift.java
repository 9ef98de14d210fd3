/*
 * Receives the credits a GiftScene awards: 10 to 100, once per gift.
 */
package com.ts.graphics;

public interface IGift {
	void updateCredits(int nCr);
}
