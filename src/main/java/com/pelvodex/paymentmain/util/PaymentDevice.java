package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.pelvodex.ChannelUtil;
import com.pelvodex.DeviceInfo;

import org.json.JSONObject;

/**
 * Device, app and channel fields sent with the requests.
 */
public class PaymentDevice {
	public static String getImei(Context context) {
		try {
			return DeviceInfo.getInstance(context).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getWlanMacAddress(Context context) {
		return DeviceInfo.getInstance(context).getMacAddress(context);
	}

	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The game's channel (an APK META-INF entry, else the default). */
	public static String getChanelFromXml(Context context) {
		return ChannelUtil.getChannel(context);
	}

	/** Market and ad channels: the manifest meta-data "mychannel" and "adchannel", else "". */
	public static String getMarketChannel(Context context) {
		return getMetaData(context, "mychannel");
	}

	public static String getAdChannel(Context context) {
		return getMetaData(context, "adchannel");
	}

	public static String getMetaData(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The "mobileinfo" JSON: device and app fields with the order's. */
	public static String getMMYDeviceInfo(Context context, String orderId, String payType, String productName,
			String productPrice, String productDesc, String extra) {
		try {
			JSONObject info = new JSONObject();
			info.put("imei", getImei(context));
			info.put("mac", getWlanMacAddress(context));
			info.put("model", Build.MODEL);
			info.put("sdk", Build.VERSION.SDK_INT);
			info.put("package", context.getPackageName());
			info.put("versionCode", getVersionCode(context));
			info.put("channel", getChanelFromXml(context));
			info.put("orderId", orderId);
			info.put("payType", payType);
			info.put("productName", productName);
			info.put("money", productPrice);
			info.put("productDesc", productDesc);
			info.put("extra", extra);
			return info.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
