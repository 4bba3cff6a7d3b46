package com.brinetec.android.plugin.request;

import org.apache.http.entity.mime.content.ByteArrayBody;
import com.brinetec.android.plugin.net.api.Request;
import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.pub.PluginSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest
  implements Request
{
  public Map<String, ByteArrayBody> byteArrayBodies;
  public Map<String, File> files;
  public List<NameValuePair> params;
  public HttpRequest2 request = null;

  public UploadRequest(String url)
  {
    this.request = new HttpRequest2();
    this.request.setUrl(url);
    this.request.setMethod("upload");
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
    this.params = new ArrayList<NameValuePair>();
    this.files = new HashMap<String, File>();
    this.byteArrayBodies = new HashMap<String, ByteArrayBody>();
    this.request.setParams(this.params);
    this.request.setFiles(this.files);
    this.request.setByteArrayParts(this.byteArrayBodies);
  }

  public void addByteArray(String name, String fileName, byte[] data)
  {
    this.byteArrayBodies.put(name, new ByteArrayBody(data, fileName));
  }

  public void addFile(String name, File file)
  {
    this.files.put(name, file);
  }

  public void addParam(String name, String value)
  {
    this.params.add(new BasicNameValuePair(name, value));
  }

  @Override
  public HttpRequest2 getRequest()
  {
    return this.request;
  }
}
