/*
 * Thin wrappers over Log.i; the one-argument form always logs under the fixed KKY tag.
 */
package com.privavio.yijiuaixin.util;

import android.util.Log;

public class KKYUtil {
    private static final String TAG = "KKY";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
