/*
 * Thin blocking HTTP helpers over the Apache HttpClient: a form-encoded POST and a GET, each
 * returning the response body as text, or null on failure, and logging request and response
 * details through LogManager. getInstance lazily creates a shared instance, but the request
 * methods keep no state and build a fresh DefaultHttpClient on every call.
 */
package com.pelvodex.down.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public class HTTPTools {

    public static HTTPTools HTTPTools;

    public static HTTPTools getInstance() {
        if (HTTPTools == null) {
            HTTPTools = new HTTPTools();
        }
        return HTTPTools;
    }

    /**
     * 系统单元测试消息日志
     *
     * @param lev 消息类别
     * @param msg 消息内容
     */
    public static void SystemLogCat(String lev, String msg) {
        HTTPTools.class.toString();
        LogManager.L(msg);
    }

    /**
     * 系统单元测试异常日志
     *
     * @param Ex 异常对象
     */
    public static void SystemLogCat(Throwable Ex) {
        HTTPTools.class.toString();
        LogManager.L(Ex);
    }

    /**
     * 以 POST 方式提交数据
     *
     * @param http    请求地址
     * @param keys    键
     * @param keysVal 值
     */
    public String sendPostRegData(String http, String[] keys, String[] keysVal) {
        String text = null;
        // 创建HttpPost对象
        HttpClient client = new DefaultHttpClient();
        // 要发送的地址
        HttpPost postMethod = new HttpPost(http);
        BasicHttpParams p = new BasicHttpParams();
        // 设置参数
        List<BasicNameValuePair> params = new ArrayList<>();

        SystemLogCat("i", "url  -> " + http);
        // keys and keysVal are parallel arrays, and keysVal must be at least as long as keys.
        // Because this loop sits outside the try, an index error propagates to the caller instead
        // of yielding null. Null keys send an empty form.
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                params.add(new BasicNameValuePair(keys[i], keysVal[i]));
                SystemLogCat("i", keys[i] + "  -> " + keysVal[i]);
            }
        }

        try {
            postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            postMethod.setParams(p);
            // 执行请求
            HttpResponse response = client.execute(postMethod);
            // The status code is only logged, not checked, so an error-page body is returned just
            // like a success body.
            if (response != null) {
                SystemLogCat("i", "服务器返回状\ufffd?  -> " + response.getStatusLine().getStatusCode());
                // 取 response 内容
                text = EntityUtils.toString(response.getEntity());
                SystemLogCat("i", "服务器返回的内容  -> " + text);
            }

        } catch (Exception e) {
            // Any failure in encoding, executing or reading lands here, and the method returns
            // null.
            SystemLogCat("Exception" + http, e.getMessage());
        }
        return text;
    }

    /**
     * 以 GET 方式请求数据
     *
     * @param http 请求地址
     */
    public String sendGetRegData(String http) {
        String text = null;
        HttpClient client = new DefaultHttpClient();
        try {
            // 执行请求
            HttpResponse response = client.execute(new HttpGet(http));
            if (response != null) {
                SystemLogCat("i", "服务器返回状\ufffd?  -> " + response.getStatusLine().getStatusCode());
                // 取 response 内容
                text = EntityUtils.toString(response.getEntity());
                SystemLogCat("i", "服务器返回的内容  -> " + text);
            }
        } catch (Exception e) {
            SystemLogCat("Exception" + http, e.getMessage());
        }
        return text;
    }
}
