/*
 * Gives a Handler bound to the main looper; each call creates a new Handler.
 */
package com.privavio.yijiuaixin.qq;

import android.os.Handler;
import android.os.Looper;

public class TManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
