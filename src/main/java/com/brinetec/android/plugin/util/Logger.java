/*
 * Writes to Android logcat behind a global switch that starts off; setEnabled turns every method
 * on or off at once.
 */
package com.brinetec.android.plugin.util;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {

	public static boolean enabled = false;

	public static final String TAG_VERBOSE = "brinetec_v";
	public static final String TAG_DEBUG = "brinetec_d";
	public static final String TAG_INFO = "brinetec_i";
	public static final String TAG_WARN = "brinetec_w";
	public static final String TAG_ERROR = "brinetec_e";

	public static void verbose(String msg) {
		// Besides enabled, each level method also needs Log.isLoggable for its tag. By default
		// that passes only INFO and above, so verbose and debug stay silent unless the tag's level
		// is raised.
		if (enabled && Log.isLoggable(TAG_VERBOSE, Log.VERBOSE)) {
			Log.v(TAG_VERBOSE, msg);
		}
	}

	public static void debug(String msg) {
		if (enabled && Log.isLoggable(TAG_DEBUG, Log.DEBUG)) {
			Log.d(TAG_DEBUG, msg);
		}
	}

	public static void info(String msg) {
		if (enabled && Log.isLoggable(TAG_INFO, Log.INFO)) {
			Log.d(TAG_INFO, msg);
		}
	}

	public static void warn(String msg) {
		if (enabled && Log.isLoggable(TAG_WARN, Log.WARN)) {
			Log.w(TAG_WARN, msg);
		}
	}

	public static void error(String msg) {
		if (enabled && Log.isLoggable(TAG_ERROR, Log.ERROR)) {
			Log.e(TAG_ERROR, msg);
		}
	}

	public static void log(String tag, String msg) {
		// Known tags go to the matching level method; any other tag goes to logInfo, which writes
		// at INFO and skips the isLoggable check. A null tag throws NullPointerException in the
		// switch.
		switch (tag) {
		case TAG_VERBOSE:
			verbose(msg);
			break;
		case TAG_DEBUG:
			debug(msg);
			break;
		case TAG_INFO:
			info(msg);
			break;
		case TAG_WARN:
			warn(msg);
			break;
		case TAG_ERROR:
			error(msg);
			break;
		default:
			logInfo(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}
}
