package com.brinetec.android.plugin.request;

import android.util.Base64;

import com.brinetec.android.plugin.net.api.Request;
import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashQueryRequest
  implements Request
{
  public HttpRequest2 request = null;
  public String merchOrderId;
  public String orderInfo;

  public CrashQueryRequest()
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
    try
    {
      params.add(new BasicNameValuePair("tradeId", "crashQueryOrder"));
      params.add(new BasicNameValuePair("MerchOrderId", this.merchOrderId));
      String encodedOrderInfo = Base64.encodeToString(this.orderInfo.getBytes("utf-8"), 0);
      params.add(new BasicNameValuePair("OrderInfo", encodedOrderInfo));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return params;
  }

  @Override
  public HttpRequest2 getRequest()
  {
    return this.request;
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
