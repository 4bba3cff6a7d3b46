package com.pelvodex.down.util;

import android.util.Log;

import com.pelvodex.Logger;

/**
 * Log of the download service. It writes through the SDK's Logger, which stays quiet unless its
 * logLevel is lowered.
 */
public class LogManager {
    public static final String TAG = "down";

    public static void L(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void L(Throwable e) {
        Logger.debug(TAG, Log.getStackTraceString(e));
    }
}
