package com.pelvodex.down.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtil {

    /**
     * Sends a HEAD that follows redirects and waits for the answer's headers, so a failure to
     * connect throws here. The caller reads the code, the length and the final URL; the download
     * threads fetch the body.
     */
    public static HttpURLConnection getNetWorkConnect(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("HEAD");
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.getResponseCode();
        return conn;
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkDownloadNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
