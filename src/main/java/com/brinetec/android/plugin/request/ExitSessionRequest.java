package com.brinetec.android.plugin.request;

import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.net.api.Request;
import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitSessionRequest
  implements Callback, Request
{
  public HttpRequest2 request = null;

  public ExitSessionRequest()
  {
    this.request = new HttpRequest2();
    this.request.setUrl(PluginConfig.getItfUrl());
    this.request.setMethod("post");
    this.request.setConnectTimeout(10);
    this.request.setParams(buildParams());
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

  private List<NameValuePair> buildParams()
  {
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("tradeId", "exitSession"));
    return params;
  }

  @Override
  public HttpRequest2 getRequest()
  {
    return this.request;
  }

  @Override
  public void onError(Exception exception)
  {
  }

  @Override
  public void onResponse(String response)
  {
  }
}
