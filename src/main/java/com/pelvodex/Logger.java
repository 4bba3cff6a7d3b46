/*
 * Filters messages by level before passing them to android.util.Log, and when debugEnabled is true
 * also appends each logged message to upmp_log.txt at the external storage root. The default
 * logLevel, Integer.MAX_VALUE, is above every Log priority, so nothing is printed until it is
 * lowered.
 */
package com.pelvodex;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Logger {
	public static boolean debugEnabled = false;
	public static int logLevel = 2147483647;

	public static int debug(String tag, String msg) {
		// For example, logLevel = Log.INFO (4) lets info and error through but blocks debug (3).
		if (logLevel <= Log.DEBUG) {
			println(Log.DEBUG, tag, msg);
		}
		return 0;
	}

	public static int info(String tag, String msg) {
		if (logLevel <= Log.INFO) {
			println(Log.INFO, tag, msg);
		}
		return 0;
	}

	public static int error(String tag, String msg) {
		if (logLevel <= Log.ERROR) {
			return println(Log.ERROR, tag, msg);
		} else {
			return 0;
		}
	}

	public static int println(int priority, String tag, String msg) {
		// A null tag or message returns 0 with nothing logged or written.
		if (null == tag || null == msg) {
			return 0;
		}

		int ret = 0;
		switch (priority) {
		case Log.VERBOSE:
			ret = Log.v(tag, msg);
			break;
		case Log.DEBUG:
			ret = Log.d(tag, msg);
			break;
		case Log.INFO:
			ret = Log.i(tag, msg);
			break;
		case Log.WARN:
			ret = Log.w(tag, msg);
			break;
		case Log.ERROR:
			ret = Log.e(tag, msg);
			break;
		}

		if (!debugEnabled) {
			return ret;
		}

		// write to SD card
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "upmp_log.txt");

			if (!file.exists()) {
				file.createNewFile();
			}

			String msg2Write = "[ ERROR ] " + tag + ":" + msg + "\n";

			FileOutputStream os = new FileOutputStream(file, true);
			os.write(msg2Write.getBytes());
			os.close();
		} catch (IOException e) {
			// Write failures are printed and swallowed, and the caller still gets Log's result.
			e.printStackTrace();
		}

		return ret;
	}
}
