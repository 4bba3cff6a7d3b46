package com.pelvodex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One HTTP exchange for a RequestData: type 0 GETs the URL in name, type 1 POSTs data to it.
 * Extras go as request headers (for example "sid"). https goes through TlsSocketFactory2's
 * context, which checks the server certificate against HttpNative's names.
 */
public final class NetworkRequest {
    public static final int ERROR_IO = -1;
    public RequestData request;
    public byte[] responseData = null;

    public NetworkRequest(RequestData request) {
        this.request = request;
    }

    /** Returns 0 on HTTP 200, the HTTP status otherwise, or ERROR_IO when no answer came. */
    public int execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getName().trim()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(TlsSocketFactory2.createSslContext().getSocketFactory());
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (request.getExtras() != null) {
                for (Map.Entry<String, String> entry : request.getExtras().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (request.getType() == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                if (request.getData() != null) {
                    out.write(request.getData());
                }
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            responseData = buffer.toByteArray();
            return 0;
        } catch (Exception e) {
            Logger.error("uppay", "request failed: " + e);
            return ERROR_IO;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String getResponse() {
        return responseData == null ? null : new String(responseData);
    }

    public byte[] getResponseData() {
        return responseData;
    }
}
