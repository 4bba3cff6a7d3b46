package com.pelvodex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvodex.down.util.NetWorkUtil;

public class NetworkUtil {
	public static boolean checkNetIsCanUse(Context context) {
		return NetWorkUtil.checkDownloadNetWork(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return checkNetIsCanUse(context);
	}

	public static boolean isWifiActive(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifi(Context context) {
		return isWifiActive(context);
	}
}
