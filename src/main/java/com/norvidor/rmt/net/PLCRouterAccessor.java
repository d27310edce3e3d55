/*
 * Posts to the router's local web API over HTTP with its own timeouts, apart from JSONAccessor and
 * its host override. The request body is the param as JSON, and a 200 answer is read as UTF-8 and
 * parsed into resultClass.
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
 * The PLC router's web API: the parameter is posted as JSON to http://host + path and the JSON
 * answer is read into the result class. Any failure gives null.
 */
public class PLCRouterAccessor {

    private Context mContext;

    public PLCRouterAccessor(Context context) {
        mContext = context;
    }

    public <T> T execute(String host, String path, Object param, Class<T> resultClass) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + path).openConnection();
            // Connecting may take up to 5 seconds and reading up to 10; either timeout throws and
            // gives null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(JSON.toJSONString(param).getBytes("UTF-8"));
            out.close();
            // Any status other than 200 returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            for (int n; (n = in.read(bytes)) > 0;) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return JSON.parseObject(buffer.toString("UTF-8"), resultClass);
        } catch (Exception e) {
            // Failures are printed to the error output before returning null, so callers cannot
            // tell a timeout from a bad answer.
            e.printStackTrace();
            return null;
        }
    }
}
