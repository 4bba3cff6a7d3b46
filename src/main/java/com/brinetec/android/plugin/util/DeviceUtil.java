/*
 * Reports facts about the device and app: root detection from three independent checks, the Wi-Fi
 * MAC address from several sources in turn, IMEI and IMSI when READ_PHONE_STATE is granted, and
 * runtime permission checks and requests on API 23 and later. getMacAddress chains the MAC helpers
 * and may switch Wi-Fi on briefly, turning it off again only if it was the one that turned it on.
 * logError appends a JSON record per error to one shared "ErrorInfo" preference entry, so all
 * callers add to the same stored array.
 */
package com.brinetec.android.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.pub.PluginConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    // 是否为root机
    public static boolean isRooted()
    {
        // The checks run in this order and the first positive one returns true, so later checks
        // run only when earlier ones find nothing.
        if (hasTestKeys())
            return true;
        if (hasSuperuserApk())
            return true;
        if (hasSuBinary())
            return true;
        return false;
    }
    
    /**
     * Check for test-keys
     */
    public static boolean hasTestKeys()
    {
        String buildTags = android.os.Build.TAGS;
        // TAGS can be null, so it is checked before the substring test.
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Check if the Superuser.apk, is present
     */
    public static boolean hasSuperuserApk()
    {
        try
        {
            // Only this one fixed path is examined; any exception while checking it is printed and
            // treated as not present.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if su binary exists
     */
    public static boolean hasSuBinary()
    {
        RootChecker rootChecker = new RootChecker();
        // Any non-null result from the su-binary check counts as rooted.
        return rootChecker.check(RootChecker.CheckType.check_su_binary) != null;
    }
    
    /**
     * 判断SDCard是否可用
     * @return true 表示可用,否则表示不可用
     */
    public static boolean isSdCardMounted(){
        // Only the fully mounted state counts, so read-only or absent external storage gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 获取手机网卡的mac地址
    public static String getMacAddress(Context context)
    {
        // Sources are tried in this order: the wlan0 interface, the interface holding the first
        // non-loopback IPv4 address, WifiManager's connection info, and finally WifiManager again
        // after switching Wi-Fi on; the result is null if every source fails.
        String result = getWlan0MacAddress();
        if (result!=null)
            return result;
        result = getMacByLocalAddress();
        if(result!=null)
        	return result;
        
        result = getWifiMacAddress(context);
        if(result!=null)
        	return result;
        
        // True only when this call asked for Wi-Fi to be switched on, so Wi-Fi the user already
        // had on or starting is left alone below.
        boolean needDisable = enableWifi(context);
        // Up to 10 reads with a 100 ms sleep before each but the first, about 900 ms of sleeping
        // at most, all on the calling thread.
        for(int i = 0; i<10; i++)
        {
        	if(i!=0)
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            result = getWifiMacAddress(context);
            if(result!=null)
            	break;
        }
        if (needDisable)
        	disableWifi(context);
        return result;
    }
    
    // 根据手机wifi信息获取mac地址
    public static String getWifiMacAddress(Context context)
    {
    	// "wifi" is the same key as Context.WIFI_SERVICE; the application context is used for the
    	// system service.
    	WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
    	WifiInfo wifiInfo = manager.getConnectionInfo();
    	if(wifiInfo!=null && wifiInfo.getMacAddress()!=null)
    	{
    		// This fixed value is treated as no real address, so null is returned and
    		// getMacAddress moves on to its next source.
    		if("02:00:00:00:00:00".equals(wifiInfo.getMacAddress().trim()))
    			return null;
    		else
    			return wifiInfo.getMacAddress().trim();
    	}
    	else
    	{
    		return null;
    	}
    }
    
    public static String getMacByLocalAddress(){
    	try{
    		NetworkInterface mNetworkInterface =null;
            // Any failure here, such as no IPv4 address being found or the interface having no
            // hardware address, ends in the empty catch and returns null.
            mNetworkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] mac = mNetworkInterface.getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    stringBuffer.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // s is a String, so 0 + s prefixes the character "0": byte 0x0A gives "a", padded
                // to "0a", then uppercased to "0A" below.
                stringBuffer.append(s.length() == 1 ? 0 + s : s);
            }
            return stringBuffer.toString().toUpperCase();
        }catch(Exception e){
        }
    	return null;
    }
    
    // 获取wlan0网卡的mac地址
    public static String getWlan0MacAddress()
    {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only an interface named wlan0, in any letter case, is used; all others are
                // skipped.
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return null;
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, e.g. {0x1A, 0x2B} gives
                // "1A:2B:", whose trailing colon the next line removes.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Guards an empty hardware address, which leaves an empty string rather than
                // failing on deleteCharAt.
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    //获取本地IP地址
    public static InetAddress getLocalInetAddress() {

       InetAddress ip = null;

        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();

            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {

                    ip = en_ip.nextElement();

                    // Keeps the first non-loopback address with no colon in its text; IPv6 text
                    // always contains colons, so only IPv4 passes.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
           e.printStackTrace();
       }
        // Null when no interface has a matching address or when listing interfaces throws
        // SocketException.
        return ip;
    }
    
    public static boolean enableWifi(Context context)
    {
    	WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	int state = manager.getWifiState();
    	// A Wi-Fi already turning on counts as on, so no request is made and false is returned.
    	if(state!=WifiManager.WIFI_STATE_ENABLED && state!=WifiManager.WIFI_STATE_ENABLING)
        {
    		manager.setWifiEnabled(true);
    		// True tells getMacAddress that it must call disableWifi afterwards.
    		return true;
    	}
    	else
        {
    		return false;
    	}
    }
    
    public static void disableWifi(Context context)
    {
    	WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Switches Wi-Fi off whatever its current state, so callers pair it with a true result
		// from enableWifi.
		manager.setWifiEnabled(false);
    }

    // 获取设备唯一码
    public static String getDeviceId2(Context context) {
        String imei = null;
        String permission = android.Manifest.permission.READ_PHONE_STATE;
        if (DeviceUtil.hasPermissions(context, permission))
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        }
        // Returns an empty string, never null, when the permission is missing or the ID is null or
        // empty.
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    // 获取IMSI
    public static String getSubscriberId2(Context context) {

        String imsi = null;
        String permission = android.Manifest.permission.READ_PHONE_STATE;
        if (DeviceUtil.hasPermissions(context, permission))
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = manager.getSubscriberId();
        }
        // Same rule as getDeviceId2: an empty string, never null, when the permission is missing
        // or no IMSI is returned.
        return TextUtils.isEmpty(imsi) ? "" : imsi;
    }

    /**
     * Every listed permission must pass; an empty argument list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions)
        {
            if (!hasPermission(context, permission))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install, so this always returns true there.
        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0才用动态权限
            int checkPermission = ContextCompat.checkSelfPermission(context, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    public static void requestPermissions(Activity activity, int requestCode, String... permission) {
        // Activity.requestPermissions exists only from API 23, so older devices return without
        // asking.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        List<String> permissionList = null;
        for (String aPermission : permission)
        {
            String needCheckPermission = aPermission;
            // Only permissions not yet granted are collected, so nothing is requested when all are
            // already granted.
            if (!hasPermission(activity, needCheckPermission))
            {
                if (permissionList == null)
                {
                    permissionList = new ArrayList<String>();
                    permissionList.add(needCheckPermission);
                }
                else
                {
                    permissionList.add(needCheckPermission);
                }
            }
        }

        if (permissionList != null && permissionList.size() > 0)
        {
            String[] perms = permissionList.toArray(new String[permissionList.size()]);
            // The user's answer arrives later in the activity's onRequestPermissionsResult under
            // this requestCode.
            activity.requestPermissions(perms,requestCode);
        }
    }

    // 判断是否在主线程。
    public static boolean isMainThread()
    {
        // The current thread's looper is null or differs from the main looper on any other thread.
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    public static void logError(String errCode, String errMsg)
    {
        logError(errCode,errMsg,null);
    }
    public static void logError(String errCode, String errMsg, Throwable e)
    {
        // The full stack trace goes only to Logger; the stored record keeps just the exception's
        // message.
        if(e!=null)
            Logger.error(stackTraceToString(e));
        try
        {
            JSONObject ev = new JSONObject();
            ev.put("errCode",errCode);
            ev.put("errMsg",errMsg);
            ev.put("errTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            if(e != null)
                ev.put("errDetail",e.getMessage());
            // Read-modify-write of one preference: the stored JSON array is parsed, the new record
            // appended and the whole array written back; if the stored text is not valid JSON the
            // JSONException is caught and this record is not saved.
            String original = ResourceUtil.getPreference(AppContextHolder.getAppContext(), PluginConfig.getPrefsName(), "ErrorInfo", null);
            JSONArray errorsInfo = new JSONArray();
            if(original!=null)
                errorsInfo = new JSONArray(original);
            errorsInfo.put(ev);
            ResourceUtil.setPreference(AppContextHolder.getAppContext(),PluginConfig.getPrefsName(),"ErrorInfo",errorsInfo.toString());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }

    /*******************************************************
     * @return 返回String类型的错误栈
     */
    public static String stackTraceToString(Throwable e) {
        String res = null;
        if (e != null) {
            java.io.Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            Throwable cause = e.getCause();
            // Each cause down the chain is printed in turn after the top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            res = writer.toString();
            printWriter.close();
        }
        return res;
    }
}
