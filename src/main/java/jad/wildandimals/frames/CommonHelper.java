/*
 * Holds two store page URL prefixes, each ending in an empty id query parameter for a value to
 * follow.
 */
package jad.wildandimals.frames;

import android.app.Application;

public class CommonHelper extends Application {
	public static String more_url = "https://play.google.com/store/apps/developer?id=";
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
}
