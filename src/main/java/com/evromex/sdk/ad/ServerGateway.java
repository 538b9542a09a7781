/*
 * Sends GET and POST requests over HttpURLConnection and returns each answer body decoded as
 * UTF-8. Both request methods encode the parameter map the same way and open a connection with
 * connect and read timeouts. They then hand it to read, which rejects any non-2xx status and
 * disconnects in a finally block. An IOException is rethrown as ServerCommunicationException with
 * IO_ERROR, while a bad status keeps the HTTP status as its code. One lazily created instance is
 * shared until clearHttpsClient drops it.
 */
package com.evromex.sdk.ad;

import android.content.Context;

import com.evromex.sdk.utils.D;
import com.evromex.sdk.utils.ServerCommunicationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP requests to the ad server; answers are read as UTF-8 strings.
 */
public class ServerGateway {

    /**
     * The value is in milliseconds and is set separately for connecting and for reading, so a slow
     * answer can take longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;
    private static ServerGateway instance;

    /**
     * The context is not used; synchronized stops two threads from each creating an instance.
     */
    public static synchronized ServerGateway getInstance(Context context) {
        if (instance == null) {
            instance = new ServerGateway();
        }
        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance makes a new one.
     */
    public static synchronized void clearHttpsClient() {
        instance = null;
    }

    /**
     * GET with params as query string, appended with '&' when url already has a '?'.
     */
    public String sendGetRequestString(String url, Map<String, String> params)
            throws ServerCommunicationException {
        try {
            String fullUrl = url + (url.contains("?") ? "&" : "?") + encode(params);
            return read(open(fullUrl));
        } catch (IOException e) {
            throw new ServerCommunicationException(ServerCommunicationException.IO_ERROR, e);
        }
    }

    /**
     * POST with params form-encoded in the body.
     */
    public String sendPostRequestString(String url, Map<String, String> params)
            throws ServerCommunicationException {
        try {
            HttpURLConnection connection = open(url);
            // This must come before getOutputStream; the body is written in full before read asks
            // for the response code.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return read(connection);
        } catch (IOException e) {
            throw new ServerCommunicationException(ServerCommunicationException.IO_ERROR, e);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        D.d("ServerGateway", "request -> " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection)
            throws IOException, ServerCommunicationException {
        try {
            int status = connection.getResponseCode();
            // Integer division keeps only 200 to 299. A 404 becomes code 404, the body is not
            // read, and the finally block still disconnects.
            if (status / 100 != 2) {
                throw new ServerCommunicationException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Joins key=value pairs with '&', each side URL-encoded as UTF-8, so a space becomes '+'. The
     * pairs follow the map's iteration order.
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
