/*
 * Wraps HttpURLConnection for JSON calls. open builds the connection with the host override and
 * timeouts, execute may write a POST body, readText reads a 200 answer as UTF-8 text, and parse
 * turns that text into the result class. The static helpers are also called by the GET and
 * download accessors in this package, so changes here reach them too.
 */
package com.norvidor.rmt.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the vendor web servers with JSON. Every failure (no network, bad answer) gives null.
 */
public class JSONAccessor {

    /**
     * System property: a base URL (scheme://host:port) that replaces the vendor host of every
     * request, to point the app at a stand-in server on this machine.
     */
    public static final String VENDOR_HOST_PROPERTY = "rmt.vendor.host";
    public static final int    METHOD_GET           = 1;
    /**
     * Any method value other than METHOD_POST sends a plain GET, because the connection's default
     * method is left unchanged.
     */
    public static final int    METHOD_POST          = 2;

    protected Context context;
    private int       method;

    public JSONAccessor(Context context, int method) {
        this.context = context;
        this.method = method;
    }

    /** POST sends param as JSON (an empty body when null). String.class gives the raw answer. */
    public <T> T execute(String url, Object param, Class<T> clazz) {
        try {
            HttpURLConnection connection = open(url);
            if (method == METHOD_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                // A null param still sends an empty body typed as JSON.
                out.write(param == null ? new byte[0] : JSON.toJSONString(param).getBytes("UTF-8"));
                out.close();
            }
            return parse(readText(connection), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    static HttpURLConnection open(String url) throws Exception {
        String host = System.getProperty(VENDOR_HOST_PROPERTY);
        if (host != null) {
            // Swaps only the scheme and the host, with any port, up to the first slash, and keeps
            // the path and query. A URL that does not start with http or https is left as it is.
            url = url.replaceFirst("^https?://[^/]+", host);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both waits are 10 seconds; a timeout throws, and execute turns that into null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    static String readText(HttpURLConnection connection) throws Exception {
        try {
            // Any status other than 200 gives null text, which parse passes on as a null result.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including errors, so each call to readText releases its
            // connection.
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String text, Class<T> clazz) {
        if (text == null || clazz == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, clazz);
    }
}
