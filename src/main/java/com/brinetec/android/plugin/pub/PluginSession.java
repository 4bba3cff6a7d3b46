package com.brinetec.android.plugin.pub;

import org.json.JSONObject;

import com.pelvodex.Base642;

/**
 * Process-wide session state kept in static fields, shared by every caller without locking.
 * reset() sets every field back to null.
 */
public class PluginSession
{
  public static String sessionId;
  public static JSONObject config;
  public static JSONObject response;
  public static String domain;
  public static String url;
  public static String storeName;
  public static String token;
  public static byte[] encryptedData;

  public static void reset()
  {
    sessionId = null;
    config = null;
    response = null;
    domain = null;
    url = null;
    storeName = null;
    encryptedData = null;
    token = null;
  }

  public static String getSessionId() {
    return sessionId;
  }

  public static void setSessionId(String sessionId) {
    PluginSession.sessionId = sessionId;
  }

  public static JSONObject getConfig() {
    return config;
  }

  public static void setConfig(JSONObject config) {
    PluginSession.config = config;
  }

  public static JSONObject getResponse() {
    return response;
  }

  public static void setResponse(JSONObject response) {
    PluginSession.response = response;
  }

  public static String getDomain() {
    return domain;
  }

  public static void setDomain(String domain) {
    PluginSession.domain = domain;
  }

  public static String getStoreName() {
    return storeName;
  }

  public static void setStoreName(String storeName) {
    PluginSession.storeName = storeName;
  }

  public static String getUrl() {
    return url;
  }

  public static void setUrl(String url) {
    PluginSession.url = url;
  }

  public static byte[] getEncryptedData() {
    return encryptedData;
  }

  public static void setEncryptedData(byte[] encryptedData) {
    PluginSession.encryptedData = encryptedData;
  }

  /**
   * Malformed input is only printed, and encryptedData keeps its previous value.
   */
  public static void storeEncodedData(String encodedData) {
    try {
      encryptedData = Base642.decode(encodedData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null if encoding throws. Callers must handle a null text.
   */
  public static String getEncryptedText() {
    try {
      return Base642.encode(encryptedData);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public static String getToken()
  {
    return token;
  }

  public static void setToken(String token) {
    PluginSession.token = token;
  }
}
