// Replacement for the maker's Base64: hands on to the platform's android.util.Base64.
package com.ts.social;

public class Base64 {

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
