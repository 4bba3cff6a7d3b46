/*
 * Resolves the app's distribution channel from three sources tried in order: a static in-memory
 * cache, a SharedPreferences entry that counts only while its stored version code equals the
 * installed one, and the name of an entry under META-INF in the installed APK. A channel found in
 * the APK is written back to preferences with the current version code, so later launches of the
 * same build skip the zip scan, while an app update makes the stored value stale and forces a
 * rescan. The default passed in, which getChannel supplies as a fixed value, comes back when every
 * source is empty.
 */
package com.pelvodex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String NEW_META_PREFIX = "mmyly";
    private static final String VERSION_CODE = "cztchannel_version";
    /**
     * Shared by every call; an empty string left here by a failed lookup counts as absent, so the
     * next call searches again.
     */
    public static String channelCache = null;

    /**
     * 释义：获取渠道号。当上次获取的渠道号不为空的时候，直接返回上次获取的渠道号
     *
     * @param context 上下文参数
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, "100170");
    }

    /**
     * 释义：如果没有数据，则返回默认的channel
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        channelCache = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        channelCache = readChannelFromApk(context, NEW_META_PREFIX);

        if (!TextUtils.isEmpty(channelCache)) {
            saveChannel(context, channelCache);
            return channelCache;
        }

        // The default is neither cached nor saved, so every call that ends here repeats the
        // preference read and the zip scan.
        return defaultChannel;
    }


    /**
     * 释义：读取META-INF 信息 sub_string.split("_") 需要返回二个以上元素 例如：META-INF/czt_100000
     *
     * @param context  上下文
     */
    public static String readChannelFromApk(Context context, String resMeta) {
        String apkFile = context.getApplicationInfo().sourceDir;
        String newMeta = "META-INF/" + resMeta;
        String foundSubString = "";
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(apkFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String sub_string = entries.nextElement().getName();
                // The first entry in zip enumeration order that starts with META-INF/ plus the
                // prefix wins; later matches are ignored.
                if (sub_string.startsWith(newMeta)) {
                    foundSubString = sub_string;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String tail = "";
        // The channel is everything after the first underscore: "META-INF/mmyly_100000" splits
        // into two parts and yields "100000", "META-INF/mmyly_a_b" yields "a_b", and no match or
        // an I/O failure leaves an empty name whose single part yields "".
        String[] splits = foundSubString.split("_");
        if (splits != null && splits.length >= 2) {
            tail = foundSubString.substring(splits[0].length() + 1);
        }
        return tail;
    }

    /**
     * 释义：将渠道号写入SharePreference
     */
    public static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NEW_META_PREFIX, channel);
        editor.putInt(VERSION_CODE, getVersionCode(context));
        editor.commit();
    }

    /**
     * 从SharedPrefenrence读取渠道好
     */
    public static String readChannelFromPrefs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        if (versionCode == -1) {
            return "";
        }
        int sharePrefVersionCode = sp.getInt(VERSION_CODE, -1);
        if (sharePrefVersionCode == -1) {
            return "";
        }
        if (versionCode != sharePrefVersionCode) {
            return "";
        }
        return sp.getString(NEW_META_PREFIX, "");
    }

    /**
     * 获取指定应用的VersionCode
     *
     * @param context 上下文对象已
     * @return >=0 获取成功 -1 获取失败
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
