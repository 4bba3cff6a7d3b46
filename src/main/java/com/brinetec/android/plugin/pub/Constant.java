package com.brinetec.android.plugin.pub;

public class Constant
{
  public static final String PLUGIN_APP_VER = "2.2.0";
  public static final int PLUGIN_APP_VER_CODE = 14;
  public static final String PLUGIN_CHANNEL = "100";
  public static final String TEMP_RECORD_NAME = "brinetecRecord.mp3";
  public static final String TEMP_CAMERA_NAME = "brinetecCamera.jpg";
  public static final String TEMP_PHOTO_NAME = "brinetecPhoto.jpg";
  /**
   * Key and file-name strings are matched exactly, so the "Vedio" spelling must stay as it is.
   */
  public static final String TEMP_VIDEO_NAME = "brinetecVedio.mp4";
  /**
   * These path constants hold the same bare file names as the name constants above. They are
   * relative names, not directories.
   */
  public static final String TEMP_RECORD_PATH = "brinetecRecord.mp3";
  public static final String TEMP_CAMERA_PATH = "brinetecCamera.jpg";
  public static final String TEMP_PHOTO_PATH = "brinetecPhoto.jpg";
  public static final String TEMP_VIDEO_PATH = "brinetecVedio.mp4";
  public static final String COMM_TRADE_ID = "tradeId";
  public static final String COMM_TRADE_CODE = "TradeCode";
  public static final String COMM_MOBILE_OS = "MobileOS";
  public static final String COMM_OS_VER = "OsVer";
  public static final String COMM_FACTORY = "Factory";
  public static final String COMM_MODEL = "Model";
  public static final String COMM_IMEI = "Imei";
  public static final String COMM_IMSI = "Imsi";
  public static final String COMM_MAC = "Mac";
  public static final String COMM_IS_ROOT = "IsRoot";
  public static final String COMM_VEDIO_TIME = "VedioTime";
  public static final String COMM_VEDIO_WIDTH = "VedioWidth";
  public static final String COMM_VEDIO_HEIGHT = "VedioHeight";
  public static final String COMM_CHANNEL = "Channel";
  public static final String COMM_APP_VER = "AppVer";
  public static final String COMM_COMM_P_KEY_INDEX = "CommPKeyIndex";
  public static final String COMM_COMM_P_KEY = "CommPKey";
  public static final String COMM_PIN_P_KEY_INDEX = "PinPKeyIndex";
  public static final String COMM_PIN_P_KEY = "PinPKey";
  public static final String COMM_LBS_TIME = "LbsTime";
  public static final String COMM_PHOTO_SIZE = "PhotoSize";
  public static final String COMM_SOUND_TIME = "SoundTime";
  public static final String COMM_IS_FETCH_SMS = "IsFetchSms";
  public static final String COMM_SMS_NUMBER = "SmsNumber";
  public static final String COMM_SMS_PATTERN = "SmsPattern";
  public static final String COMM_CLIENT_ERR_OUT_TIME = "ClientErrOutTime";
  public static final String COMM_CLIENT_TRADE_OUT_TIME = "ClientTradeOutTime";
  public static final String COMM_CLIENT_PAY_OUT_TIME = "ClientPayOutTime";
  public static final String COMM_DNS_SWITCH_TIME = "DnsSwitchTime";
  public static final String COMM_VERSION = "Version";
  public static final String COMM_MERCHANT_ID = "MerchantId";
  public static final String COMM_MERCH_ORDER_ID = "MerchOrderId";
  public static final String COMM_AMOUNT = "Amount";
  public static final String COMM_TRADE_TIME = "TradeTime";
  public static final String COMM_ORDER_ID = "OrderId";
  public static final String COMM_SIGN = "Sign";
  public static final String COMM_COMM_DES_KEY = "CommDesKey";
  public static final String COMM_ERROR_INFO = "ErrorInfo";
  public static final String COMM_DOMAIN_INDEX = "DomainIndex";
  public static final String COMM_GETLBS = "GetLBS";
  /**
   * Production hosts are bare host names with no scheme or path. The repro host below also carries
   * a port.
   */
  public static final String[] BRINETEC_PLUGIN_PRO_DOMAINS = { "mobile.gateway.example", "mobilem.gateway.example", "mobileu.gateway.example", "mobilet.gateway.example" };
  public static final String BRINETEC_PLUGIN_TEST_DOMAIN = "testmobile.gateway.example";
  public static final String BRINETEC_PLUGIN_REPRO_DOMAIN = "epsmobile.gateway.example:9443";
  public static final String BRINETEC_PLUGIN_PRO_SCHEME = "https://";
  public static final String BRINETEC_PLUGIN_TEST_SCHEME = "https://";
  public static final String BRINETEC_PLUGIN_DEV_SCHEME = "http://";
  public static final String BRINETEC_PLUGIN_URI = "/ppi/plugin/itf.do";
  /**
   * Every value is a JSON string, so readers parse numbers themselves. LocationTracker parses
   * LbsTime with Integer.parseInt and uses it as the update interval in milliseconds. SmsPattern
   * is written "\\\\d+" in Java source, which is "\\d+" in the JSON text and the regex \d+ once
   * parsed.
   */
  public static final String BRINETEC_PLUGIN_DEFAULT_CONFIG = "{\"ClientErrOutTime\":\"30\",\"SmsNumber\":\"1069000000000000,\",\"IsFetchSms\":\"1\",\"SoundTime\":\"10\",\"LbsTime\":\"3000\",\"SmsPattern\":\"验证码:(\\\\d+)\",\"PhotoSize\":\"500\"}";
  /**
   * The key values escape slashes as \/, which a JSON parser reads back as a plain slash. Each key
   * is paired with its index, here "1".
   */
  public static final String BRINETEC_PLUGIN_DEFAULT_KEY = "{\"PinPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJ1fKGMV\\/yOUnY1ysFCk0yPP4bfOolC\\/nTAyHmoser+1yzeLtyYsfitYonFIsXBKoAYwSAhNE+ZSdXZs4A5zt4EKoU+T3IoByCoKgvpCuOx8rgIAqC3O\\/95pGb9n6rKHR2sz5EPT0aBUUDAB2FJYjA9Sy+kURxa52EOtRKolSmEwIDAQAB\",\"PinPKeyIndex\":\"1\",\"CommPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDS4TageE+BMTBTsq\\/fayJZBY6p9jMe3TLBhGJag2dP+vVOJxWwT2guucBMvM+z29d1CIc3LKVbxcO9wF3UBgLbw5F4LpNUeG+KmHyeH\\/qwVWIu13dCsrvqOzUvsJlA9zVA9YVvvCaCfTIHfd\\/bU5KDQeIJpnwYvm5LNCZOFEITFwIDAQAB\",\"CommPKeyIndex\":\"1\"}";
}
