package com.brinetec.android.plugin.pub;

import android.app.Activity;
import android.content.Context;

import com.brinetec.android.plugin.crypto.AesCipher;
import com.pelvodex.Base642;
import com.brinetec.android.plugin.crypto.Md5Hasher;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.FileUtil;
import com.brinetec.android.plugin.util.Logger;
import com.brinetec.android.plugin.util.ResourceUtil;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfig {
	public static String envCode;
	
	public static String customHost;
	
	public static String customPort;

	public static int domainIndex;

	public static int domainFailCount;

	public static final String envCodeNone = "00";

	public static final String envCodePro = "01";
	
	public static final String envCodeDev = "02";

	public static final String envCodeEps = "03";

	public static final String keysFileName = "brinetec_plugin_keys.js";

	public static final String keyMd5Name = "brinetec_plugin_key_md5";

	public static final String configFileName = "brinetec_plugin_config.js";

	public static void setup(String envCode, String customHost, String customPort) {
		PluginConfig.envCode = envCode;
		PluginConfig.customHost = customHost;
		PluginConfig.customPort = customPort;
		PluginConfig.domainIndex = 0;
		PluginConfig.domainFailCount = 0;
	}

	public static void restoreDomainIndex(Context context) {
		if(envCodeDev.equals(PluginConfig.envCode)) {
			PluginConfig.domainIndex = 0;
			return ;
		}
		if(envCodeNone.equals(PluginConfig.envCode)) {
			PluginConfig.domainIndex = 0;
			return;
		}

		String domainIndexStr = ResourceUtil.getPreference(context, getPrefsName(), "domainIndex", null);
		String lastSaveDomainTimeStr = ResourceUtil.getPreference(context, getPrefsName(), "lastSaveDomainTime", null);

		if(domainIndexStr == null) {
			PluginConfig.domainIndex = 0;
		}
		else {
			// saveDomainIndex always writes this timestamp together with domainIndex, so a stored
			// index is expected to have one.
			long lastSaveDomainTime = Long.parseLong(lastSaveDomainTimeStr);
			
			JSONObject pluginConfig = PluginSession.getConfig();
			// minutes a saved domain index stays valid
			int DnsSwitchTime = 1440;
			if(pluginConfig != null && pluginConfig.has("DnsSwitchTime")) {
				try {
					// A numeric string such as "60", as saveConfig stores it, is accepted here; an
					// unparseable value leaves the 1440 default.
					DnsSwitchTime = pluginConfig.getInt("DnsSwitchTime");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A saved index is reused only while it is younger than DnsSwitchTime minutes; with
			// the default 1440 the window is 1440 * 60 * 1000 = 86,400,000 ms, one day.
			if (new Date().getTime() - lastSaveDomainTime > DnsSwitchTime * 60 * 1000) {
				PluginConfig.domainIndex = 0;
			} else {
				PluginConfig.domainIndex = Integer.parseInt(domainIndexStr);
			}
		}
		PluginConfig.domainFailCount = 0;
	}

	public static void clearCachedFiles() {
		// The three session fields set here are read back by loadKeyConfig, saveKeys and
		// initDefaultConfig as preference key names, so this must run before any of them.
		PluginSession.setDomain(PluginConfig.keysFileName);
		PluginSession.setUrl(PluginConfig.keyMd5Name);
		PluginSession.setStoreName(PluginConfig.configFileName);
	}

	/**
	 * Loads the stored keys, falling back to the built-in keys when they are
	 * missing, cannot be decrypted or fail the MD5 check.
	 */
	@SneakyThrows
	public static void loadKeyConfig(Context context) {
		byte[] keysPlain = null;
		byte[] keyEd = null;
		String keysFileName = PluginSession.getDomain();
		String keyMd5Name = PluginSession.getUrl();
		byte[] DataKey = getDataKey(context);

		if("null".equals(ResourceUtil.getPreference(context, getPrefsName(), keysFileName, "null"))
				|| "null".equals(ResourceUtil.getPreference(context, getPrefsName(), keyMd5Name, "null"))) {
			keysPlain = storeDefaultKeys(context, keysFileName, keyMd5Name, DataKey);
		}
		else {
			keysPlain = AesCipher.decrypt(DataKey, Base642.decode(ResourceUtil.getPreference(context, getPrefsName(), keysFileName, "null")));
			if(keysPlain != null) {
				keyEd = Md5Hasher.digest(keysPlain);
				
				boolean match = true;
				byte[] keyMd5 = Base642.decode(ResourceUtil.getPreference(context, getPrefsName(), keyMd5Name, "null"));
				// A missing digest, a length mismatch or any differing byte makes the stored keys
				// count as altered, and the built-in keys overwrite them.
				if (keyMd5 == null || keyEd == null || keyMd5.length != keyEd.length) {
					match = false;
				} else {
					for (int i = 0; i < keyEd.length; i++) {
						if (keyMd5[i] != keyEd[i]) {
							match = false;
							break;
						}
					}
				}
				if(!match) {
					keysPlain = storeDefaultKeys(context, keysFileName, keyMd5Name, DataKey);
				}
			}
			else {
				keysPlain = storeDefaultKeys(context, keysFileName, keyMd5Name, DataKey);
			}
		}
		JSONObject result = new JSONObject(new String(keysPlain, "utf-8"));
		
		// A fresh 24-byte key is drawn on every load and kept only in the session, so values from
		// encryptValue cannot be decrypted with a key from an earlier load.
		keyEd = randomBytes(24);
		
		PluginSession.setResponse(result);
		PluginSession.setEncryptedData(keyEd);
	}

	@SneakyThrows
	public static void saveKeys(JSONObject result, Context context) {
		JSONObject keys = PluginSession.getResponse();
		byte[] keysEd = null;
		String keysFileName = PluginSession.getDomain();
		String keyMd5Name = PluginSession.getUrl();

		// Only these four fields are replaced; any other stored field is kept. loadKeyConfig must
		// have run first so the session response exists.
		if(result.has("CommPKeyIndex")){
			keys.put("CommPKeyIndex", result.getString("CommPKeyIndex"));
		}
		if(result.has("CommPKey")){
			keys.put("CommPKey", result.getString("CommPKey"));
		}
		if(result.has("PinPKeyIndex")){
			keys.put("PinPKeyIndex", result.getString("PinPKeyIndex"));
		}
		if(result.has("PinPKey")){
			keys.put("PinPKey", result.getString("PinPKey"));
		}

		byte[] DataKey = getDataKey(context);
		byte[] keysPlain = keys.toString().getBytes("utf-8");
		keysEd = AesCipher.encrypt(DataKey, keysPlain);
		byte[] keysMd5 = Md5Hasher.digest(keysPlain);

		// The digest is taken over the plain JSON, which is what loadKeyConfig compares after
		// decrypting.
		ResourceUtil.setPreference(context, getPrefsName(), keyMd5Name, Base642.encode(keysMd5));
		ResourceUtil.setPreference(context, getPrefsName(), keysFileName, Base642.encode(keysEd));

		PluginSession.setResponse(keys);
	}

	@SneakyThrows
	public static void initDefaultConfig(Context context) {
		byte[] configPlain = null;
		String configFileName = PluginSession.getStoreName();
		
		// The string "null" marks an absent entry, here and in loadKeyConfig.
		if("null".equals(ResourceUtil.getPreference(context, getPrefsName(), configFileName, "null"))) {
			String defaultConfig = "{"
				+ "\"ClientErrOutTime\":\"30\","
				+ "\"SmsNumber\":\"1065000000000000,\","
				+ "\"IsFetchSms\":\"1\","
				+ "\"SoundTime\":\"10\","
				+ "\"LbsTime\":\"3000\","
				+ "\"SmsPattern\":\"验证码:(\\\\d+)\","
				+ "\"PhotoSize\":\"500\""
				+ "}";
			configPlain = defaultConfig.getBytes("utf-8");
			ResourceUtil.setPreference(context, getPrefsName(), configFileName, new String(configPlain));
		}
		else {
			configPlain = ResourceUtil.getPreference(context, getPrefsName(), configFileName, "null").getBytes();
		}
		JSONObject config = new JSONObject(new String(configPlain, "utf-8"));
		PluginSession.setConfig(config);
	}

	@SneakyThrows
	public static void saveConfig(Context context, JSONObject result) {
		JSONObject config = PluginSession.getConfig();
		String configFileName = PluginSession.getStoreName();

		// Only the listed fields are merged into the current config. Values are stored as strings.
		if(result.has("GetLBS")){
			config.put("GetLBS", result.getString("GetLBS"));
		}
		if(result.has("LbsTime")){
			config.put("LbsTime", result.getString("LbsTime"));
		}
		if(result.has("PhotoSize")){
			config.put("PhotoSize", result.getString("PhotoSize"));
		}
		if(result.has("SoundTime")){
			config.put("SoundTime", result.getString("SoundTime"));
		}
		if(result.has("SmsNumber")){
			config.put("SmsNumber", result.getString("SmsNumber"));
		}
		if(result.has("SmsPattern")){
			config.put("SmsPattern", result.getString("SmsPattern"));
		}
		if(result.has("IsFetchSms")){
			config.put("IsFetchSms", result.getString("IsFetchSms"));
		}
		if(result.has("ClientTradeOutTime")){
			config.put("ClientTradeOutTime", result.getString("ClientTradeOutTime"));
		}
		if(result.has("ClientPayOutTime")) {
			config.put("ClientPayOutTime", result.getString("ClientPayOutTime"));
		}
		if(result.has("DnsSwitchTime")) {
			config.put("DnsSwitchTime", result.getString("DnsSwitchTime"));
		}

		byte[] configPlain = config.toString().getBytes("utf-8");
		ResourceUtil.setPreference(context, getPrefsName(), configFileName, new String(configPlain));

		PluginSession.setConfig(config);
	}

	public static String getConfigValue(String key) {
		String value = null;
		try {
			// Returns null for a missing key, or for any other failure.
			value = PluginSession.getConfig().getString(key);
		}
		catch (Exception e) {
		}
		return value;
	}
	
	public static String getKeyValue(String key) {
		String value = null;
		try {
			// Unlike getConfigValue, only JSONException is caught; a missing key yields null.
			value = PluginSession.getResponse().getString(key);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getDomainIndex() {
		return PluginConfig.domainIndex;
	}

	public static String getHost() {
		if(envCodePro.equals(envCode)) {
			return Constant.BRINETEC_PLUGIN_PRO_DOMAINS[domainIndex];
		}
		else if(envCodeDev.equals(envCode)) {
			// Port 80 is left out of the host.
			return (customHost + (("80".equals(customPort)) ? "" : (":" + customPort)));
		}
		else if(envCodeEps.equals(envCode)) {
			return ("epsmobile.plugin.example:9443");
		}
		else {
			return "testmobile.plugin.example";
		}
	}

	public static String getBaseUrl() {
		if(envCodePro.equals(envCode)) {
			return ("https://" + getHost());
		}
		else if(envCodeDev.equals(envCode)) {
			return ("http://" + getHost());
		}
		else if(envCodeEps.equals(envCode)) {
			return ("https://" + getHost());
		}
		else {
			return ("https://" + getHost());
		}
	}

	public static String getItfUrl() {
		return (getBaseUrl() + "/ppi/plugin/itf.do");
	}

	/****************************************
	 * 失败则切换到下服务器
	 * **************************************
	 */
	public static boolean switchDomain() {
		if(!envCodePro.equals(envCode)) {
			return false;
		}
		domainFailCount++;
		// Every domain is tried once before giving up: with 3 domains starting at index 1, the
		// failures go to 2, then 0, and the third failure returns false. setup and
		// restoreDomainIndex reset the count.
		if (domainFailCount >= Constant.BRINETEC_PLUGIN_PRO_DOMAINS.length) {
			return false;
		}
		domainIndex++;
		// Wraps to 0 so getHost never indexes past the domain list.
		if (domainIndex >= Constant.BRINETEC_PLUGIN_PRO_DOMAINS.length) {
			domainIndex = 0;
		}
		return true;
	}

	public static void saveDomainIndex(Context context) {
		// Only the production domain list has an index worth keeping.
		if(!envCodePro.equals(envCode)) {
			return;
		}
		ResourceUtil.setPreference(context, getPrefsName(), "domainIndex", String.valueOf(domainIndex));
		ResourceUtil.setPreference(context, getPrefsName(), "lastSaveDomainTime", String.valueOf(new Date().getTime()));
	}

	public static void clearTempMedia(Activity act) {
		try {
			if(FileUtil.exists2("brinetecCamera.jpg")) {
				FileUtil.delete("brinetecCamera.jpg");
			}
			if(FileUtil.exists2("brinetecPhoto.jpg")) {
				FileUtil.delete("brinetecPhoto.jpg");
			}
			String video = new File(act.getExternalFilesDir(null), "brinetecVedio.mp4").getPath();
			if(FileUtil.exists2(video)) {
				FileUtil.delete(video);
			}
			String record = new File(act.getExternalFilesDir(null), "brinetecRecord.mp3").getPath();
			if(FileUtil.exists2(record)) {
				FileUtil.delete(record);
			}
		}
		catch (Exception e) {
			Logger.error(DeviceUtil.stackTraceToString(e));
		}
		finally {
			// The activity is finished even if a deletion throws.
			act.finish();
		}
	}

	public static String encryptValue(String value) {
		String v = null;		
		try {
			// Requires loadKeyConfig to have set the session key; on any failure the result is
			// null.
			byte[] temp = AesCipher.encrypt(PluginSession.getEncryptedData(), value.getBytes("utf-8"));
			v =  Base642.encode(temp);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public static String getPrefsName() {
		// Test and every other environment code share one preferences file. Because the name
		// depends on envCode, setup must run before any preference is read or written.
		if(envCodePro.equals(envCode)) {
			return "brinetecPreferencesPro";
		}
		else if(envCodeDev.equals(envCode)) {
			return "brinetecPreferencesDev";
		}
		else {
			return "brinetecPreferencesTest";
		}
	}

	public static byte[] storeDefaultKeys(Context context, String keysFileName, String keyMd5Name, byte[] DataKey) throws Exception {
		byte[] keysEd = null;
		byte[] keysPlain = null;

		String defaultKeys = "{"
			+ "\"PinPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJ1fKGMV\\/yOUnY1ysFCk0yPP4bfOolC\\/nTAyHmoser+1yzeLtyYsfitYonFIsXBKoAYwSAhNE+ZSdXZs4A5zt4EKoU+T3IoByCoKgvpCuOx8rgIAqC3O\\/95pGb9n6rKHR2sz5EPT0aBUUDAB2FJYjA9Sy+kURxa52EOtRKolSmEwIDAQAB\","
			+ "\"PinPKeyIndex\":\"1\","
		    + "\"CommPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDS4TageE+BMTBTsq\\/fayJZBY6p9jMe3TLBhGJag2dP+vVOJxWwT2guucBMvM+z29d1CIc3LKVbxcO9wF3UBgLbw5F4LpNUeG+KmHyeH\\/qwVWIu13dCsrvqOzUvsJlA9zVA9YVvvCaCfTIHfd\\/bU5KDQeIJpnwYvm5LNCZOFEITFwIDAQAB\","
		    + "\"CommPKeyIndex\":\"1\""
		    + "}";
		keysPlain = defaultKeys.getBytes("utf-8");
		
		keysEd = AesCipher.encrypt(DataKey, keysPlain);

		String keysMd5 = Base642.encode(Md5Hasher.digest(keysPlain));
		String _config = Base642.encode(keysEd);

		ResourceUtil.setPreference(context, getPrefsName(), keyMd5Name, keysMd5);
		ResourceUtil.setPreference(context, getPrefsName(), keysFileName, _config);
		
		return keysPlain;
	}

	public static byte[] getDataKey(Context context) throws Exception {
		// The key is created on first use and persisted per preferences file. If it is lost, the
		// stored keys fail to decrypt and loadKeyConfig falls back to the built-in keys.
		String DataKeyStr = ResourceUtil.getPreference(context, getPrefsName(), "DataKey", null);
		byte[] DataKey = null;
		if(DataKeyStr == null) {
			DataKey = randomBytes(24);
			DataKeyStr = Base642.encode(DataKey);
			ResourceUtil.setPreference(context, getPrefsName(), "DataKey", DataKeyStr);
		}
		else {
			DataKey = Base642.decode(DataKeyStr);
		}
		return DataKey;
	}

	public static byte[] randomBytes(int len) {
		// Returns null for a length below 1.
		if (len < 1) {
			return null;
		}
		byte[] bytes = new byte[len];
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) random.nextInt(256);
		}
		return bytes;
	}
}
