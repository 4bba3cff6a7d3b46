package com.brinetec.android.plugin.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.crypto.RsaUtil;
import com.brinetec.android.plugin.net.api.Request;
import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.Logger;
import com.brinetec.android.plugin.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInitRequest
  implements Request
{
  public Context context;
  public HttpRequest2 request = null;
  public String merchOrderId;
  public String orderInfo;

  public PluginInitRequest()
  {
    this.request = new HttpRequest2();
    this.request.setUrl(PluginConfig.getItfUrl());
    this.request.setMethod("post");
    this.request.setConnectTimeout(10);
    JSONObject config = PluginSession.getConfig();
    int timeout = 60;
    if (config.has("ClientTradeOutTime"))
    {
      try
      {
        timeout = Integer.parseInt(config.getString("ClientTradeOutTime"));
      }
      catch (JSONException e)
      {
        // keep the default timeout
      }
    }
    this.request.setSocketTimeout(timeout);
  }

  public List<NameValuePair> buildParams()
  {
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    String encodedOrderInfo = null;
    try
    {
      encodedOrderInfo = Base64.encodeToString(this.orderInfo.getBytes("utf-8"), 0);
    }
    catch (UnsupportedEncodingException e)
    {
      Logger.error(DeviceUtil.stackTraceToString(e));
    }
    params.add(new BasicNameValuePair("OrderInfo", encodedOrderInfo));
    if (this.merchOrderId != null)
      params.add(new BasicNameValuePair("MerchOrderId", this.merchOrderId));
    params.add(new BasicNameValuePair("tradeId", "pluginInitDispatcher"));
    params.add(new BasicNameValuePair("TradeCode", "pluginInitDispatcher"));
    params.add(new BasicNameValuePair("MobileOS", "2"));
    params.add(new BasicNameValuePair("OsVer", Build.VERSION.RELEASE));
    params.add(new BasicNameValuePair("Factory", Build.MANUFACTURER));
    params.add(new BasicNameValuePair("Model", Build.MODEL));
    if (DeviceUtil.hasPermissions(AppContextHolder.getAppContext(), new String[]{ "android.permission.READ_PHONE_STATE"}))
    {
      params.add(new BasicNameValuePair("Imei", DeviceUtil.getDeviceId2(this.context)));
      params.add(new BasicNameValuePair("Imsi", DeviceUtil.getSubscriberId2(this.context)));
    }
    else
    {
      params.add(new BasicNameValuePair("Imei", ""));
      params.add(new BasicNameValuePair("Imsi", ""));
    }
    params.add(new BasicNameValuePair("Mac", DeviceUtil.getMacAddress(this.context)));
    params.add(new BasicNameValuePair("IsRoot", (DeviceUtil.isRooted() ? 1 : 0) + ""));
    params.add(new BasicNameValuePair("Channel", "100"));
    params.add(new BasicNameValuePair("AppVer", "2.2.0"));
    params.add(new BasicNameValuePair("CommPKeyIndex", PluginConfig.getKeyValue("CommPKeyIndex")));
    params.add(new BasicNameValuePair("PinPKeyIndex", PluginConfig.getKeyValue("PinPKeyIndex")));
    params.add(new BasicNameValuePair("LbsTime", PluginConfig.getConfigValue("LbsTime")));
    params.add(new BasicNameValuePair("PhotoSize", PluginConfig.getConfigValue("PhotoSize")));
    params.add(new BasicNameValuePair("SoundTime", PluginConfig.getConfigValue("SoundTime")));
    params.add(new BasicNameValuePair("IsFetchSms", PluginConfig.getConfigValue("IsFetchSms")));
    params.add(new BasicNameValuePair("SmsNumber", PluginConfig.getConfigValue("SmsNumber")));
    params.add(new BasicNameValuePair("SmsPattern", PluginConfig.getConfigValue("SmsPattern")));
    params.add(new BasicNameValuePair("ClientPayOutTime", PluginConfig.getConfigValue("ClientPayOutTime")));
    params.add(new BasicNameValuePair("ClientTradeOutTime", PluginConfig.getConfigValue("ClientTradeOutTime")));
    params.add(new BasicNameValuePair("DnsSwitchTime", PluginConfig.getConfigValue("DnsSwitchTime")));
    String commPKey = PluginConfig.getKeyValue("CommPKey");
    String commDesKey = RsaUtil.encryptBytesByBase64Key(PluginSession.getEncryptedData(), commPKey);
    params.add(new BasicNameValuePair("CommDesKey", commDesKey));
    String errorInfo = ResourceUtil.getPreference(this.context, PluginConfig.getPrefsName(), "ErrorInfo", null);
    if (errorInfo != null)
    {
      params.add(new BasicNameValuePair("ErrorInfo", errorInfo));
      ResourceUtil.setPreference(this.context, PluginConfig.getPrefsName(), "ErrorInfo", null);
    }
    params.add(new BasicNameValuePair("DomainIndex", String.valueOf(PluginConfig.getDomainIndex())));
    return params;
  }

  @Override
  public HttpRequest2 getRequest()
  {
    return this.request;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public void setMerchOrderId(String merchOrderId)
  {
    this.merchOrderId = merchOrderId;
  }

  public void setOrderInfo(String orderInfo)
  {
    this.orderInfo = orderInfo;
  }
}
