/*
 * Debug logging helper; String.valueOf turns a null message into the text null.
 */
package com.privavio.util;

import android.util.Log;

public class PrivaVioUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
