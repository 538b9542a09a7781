package com.evromex.sdk.utils;

import android.util.Log;

/**
 * SDK logging, on only when the "Evromex" tag is loggable at DEBUG
 * (adb shell setprop log.tag.Evromex DEBUG).
 */
public class D {

    public static boolean isDebug() {
        return Log.isLoggable("Evromex", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void printStackTrace(String tag, Throwable e) {
        d(tag, Log.getStackTraceString(e));
    }
}
