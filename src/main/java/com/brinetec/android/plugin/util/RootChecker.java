package com.brinetec.android.plugin.util;

import java.io.File;

/** Looks for signs of a rooted device. */
public class RootChecker {

	public enum CheckType {
		check_su_binary
	}

	public static final String[] SU_PATHS = { "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
			"/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/" };

	/** Returns the path of what was found, or null. */
	public Object check(CheckType type) {
		if (type == CheckType.check_su_binary) {
			for (String dir : SU_PATHS) {
				File su = new File(dir + "su");
				if (su.exists()) {
					return su.getPath();
				}
			}
		}
		return null;
	}
}
