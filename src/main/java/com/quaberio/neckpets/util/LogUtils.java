/*
 * Wraps android.util.Log so debug, error and info messages are written only when the build's
 * APP_DEBUG_MODE flag is true; otherwise each call does nothing.
 */
package com.quaberio.neckpets.util;

import android.util.Log;

import com.baiyi.game.BuildConfig;

public class LogUtils {
    public static void d(String tag, String msg) {
        if (BuildConfig.APP_DEBUG_MODE)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable ex) {
        if (BuildConfig.APP_DEBUG_MODE)
            Log.e(tag, msg, ex);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.APP_DEBUG_MODE)
            Log.i(tag, msg);
    }
}
