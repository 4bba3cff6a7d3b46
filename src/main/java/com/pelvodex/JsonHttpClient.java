/*
 * Posts a JSON object to a URL and returns the JSON body of the response. It sends the token as a
 * COOKIE_TOKEN cookie. One shared instance is created on first use by getInstance.
 */
package com.pelvodex;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class JsonHttpClient {
    public static JsonHttpClient instance;

    public static JsonHttpClient getInstance() {
        if (instance == null) {
            instance = new JsonHttpClient();
        }
        return instance;
    }

    public JSONObject postJson(JSONObject jsonObject, String url, String token) {

        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.addHeader("Cookie", "COOKIE_TOKEN=" + token);
            // The body is encoded as UTF-8 so that non-ASCII text in the JSON is sent intact.
            StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
            entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(entity);
            HttpResponse resp = HttpClientFactory.createHttpClient().execute(httpPost);
            // Only status 200 is parsed. A null response, any other status, a read error or a body
            // that is not a JSON object all end in a null return.
            if (resp != null && resp.getStatusLine().getStatusCode() == 200) {
                // 返回结果
                InputStream is = resp.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is));
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks between tokens are only whitespace.
                String str = "";
                String lineSTR;
                while ((lineSTR = reader.readLine()) != null) {
                    str = str + lineSTR;
                }
                is.close();
                reader.close();
                return new JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
