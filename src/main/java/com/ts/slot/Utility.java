/*
 * Static settings shared by the app: database file name and path, game names, ad flag and store
 * selector.
 */
package com.ts.slot;

public class Utility {
	public static String DBPath;
	public static String DBName = "slot.db";
	public static String gameName = "cherryslot";
	public static String MsggameName = "Cherry Slot";
	public static boolean bShowAds = true;
	public static int DownloadStore = 0;
}
