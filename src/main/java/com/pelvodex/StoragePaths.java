package com.pelvodex;

import android.os.Environment;

/**
 * The SD-card store keeps one properties file per account under userRootPath + package name.
 */
public class StoragePaths {
	public static String userRootPath = Environment.getExternalStorageDirectory() + "/paycenter/user/";
}
