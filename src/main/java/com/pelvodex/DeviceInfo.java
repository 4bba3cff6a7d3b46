/*
 * Reads hardware, system, network, telephony and location data and returns each item as a string
 * or a number. A lazily created shared instance is used together with a static TelephonyManager
 * that getInstance sets from the first context it receives. The telephony methods dereference that
 * static field, so getInstance must run before them. Most getters turn a null platform value into
 * an empty string instead of returning null.
 */
package com.pelvodex;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息
 */
public class DeviceInfo {
    public static DeviceInfo instance;
    public static TelephonyManager telephonyManager;

    /**
     * The singleton and the TelephonyManager are each created only while still null, so later
     * calls ignore their context argument for both. There is no locking, so two threads calling at
     * the same moment can each create an instance.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return instance;
    }

    public String getPlaceholder() {
        return "";
    }
    /**
     * 获取生产商
     */
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Only the space character is removed, so "Foo Bar X" becomes "FooBarX"; tabs and other
        // whitespace stay.
        manufacturer=manufacturer.replace(" ", "");
        return manufacturer;
    }
    /**
     * 获取设备型号
     */
    public String getModel() {
        String model = Build.MODEL;
        model=model.replace(" ", "");
        return model;
    }
    /**
     * 获取系统版本
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public  String getReservedValue(Context context) {
        return  "";
    }
    /**
     * 获取当前时间（毫秒）
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
    /**
     * 获取终端设备唯一标识、手机终端为IMEI
     */
    public String getDeviceId() {
        // Throws NullPointerException if getInstance has not set the static TelephonyManager yet.
        String id = telephonyManager.getDeviceId();
        return id == null ? "" : id;
    }
    /**
     * 获取卡设备唯一标识IMSI
     */
    public String getSubscriberId() {
        String id = telephonyManager.getSubscriberId();
        return id == null ? "" : id;
    }
    /**
     * 获取当前设备的ip
     */
    public String getLocalIpAddress() throws SocketException{
        // Walks the interfaces in enumeration order and returns the first address that is not
        // loopback, IPv4 or IPv6, whichever comes first. It returns "" when every address is
        // loopback.
        Enumeration<NetworkInterface> enNetworkInterface = NetworkInterface.getNetworkInterfaces();
        while (enNetworkInterface.hasMoreElements()) {
            NetworkInterface networkInterface = enNetworkInterface.nextElement();
            Enumeration<InetAddress> enInetAddress = networkInterface.getInetAddresses();
            while (enInetAddress.hasMoreElements()) {
                InetAddress inetAddress = enInetAddress.nextElement();
                if (!inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return "";
    }
    /**
     * 获取运营商
     */
    public String getMobileOperator() {
        // Only the four listed prefixes map to a name, and two of them map to the same name; a
        // null IMSI or any other prefix gives "".
        String IMSI = telephonyManager.getSubscriberId();
        String mobileOperator = "";
        if (IMSI != null) {
            if (IMSI.startsWith("46000")) {
                mobileOperator = "中国移动";
            } else if (IMSI.startsWith("46002")) {
                mobileOperator = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                mobileOperator = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                mobileOperator = "中国电信";
            }
        }
        return mobileOperator;
    }
    /**
     * 获取经纬度信息
     */
    public String getLocationInfo(Context context){
        // Tries three sources in order: the last GPS fix if that provider is enabled, then the
        // last network fix, then the serving cell's area and cell ids. The result is either a
        // latitude/longitude pair or a lac/cellId pair.
        LocationManager myLocationManager=(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        double latitude = 0.0;
        double longitude = 0.0;
        if (myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        // A coordinate that is exactly 0.0 on either axis counts as no fix, so the next source is
        // tried.
        if (latitude == 0.0 || longitude == 0.0) {
            Location location = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        if (latitude == 0.0 || longitude == 0.0) {
            int lac = 0;
            int cellId = 0;
            // The cell location comes from this local manager, but the IMSI on the next line comes
            // from the static field, so that field must already be set.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = DeviceInfo.telephonyManager.getSubscriberId();
            if (operator != null) {
                // These prefixes, or any cell reported as GSM, are read as GSM cells and any other
                // as CDMA. The cast requires the actual cell type to match.
                if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46001")
                        || telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    lac = gsmCellLocation.getLac();
                    cellId = gsmCellLocation.getCid();
                } else {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                    lac = cdmaCellLocation.getNetworkId();
                    cellId = cdmaCellLocation.getBaseStationId() / 16;
                }
            }
            // With a null IMSI both ids stay 0 and the result is "lac=0;cellId=0".
            return "lac=" + lac + ";" + "cellId=" + cellId;
        }
        // For example, a fix at 31.2 and 121.4 gives "latitude=31.2;longitude=121.4".
        return "latitude=" + latitude + ";" + "longitude=" + longitude;
    }
    /**
     * 获取mac地址
     */
    public String getMacAddress(Context context) {
        // Any exception is printed and swallowed, so the caller gets "" instead. A value such as
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                macAddress = info.getMacAddress().replace(":", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }
    /**
     * 获取设备手机号
     */
    public String getPhoneNumber() {
        // A null line number, as returned when it is unavailable, becomes "".
        String phoneNumber = telephonyManager.getLine1Number();
        return phoneNumber == null ? "" : phoneNumber;
    }
}
