/*
 * Builds a GET request from a bean, opens it through JSONAccessor.open and reads the answer with
 * JSONAccessor's readText and parse. It therefore shares their host override, their timeouts and
 * their null result on failure.
 */
package com.norvidor.rmt.net;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * GETs a vendor URL with the param's fields as query parameters (and the given headers). Every
 * failure gives null.
 */
public class BLHttpsGetAccessor {

    private Context context;

    public BLHttpsGetAccessor(Context context) {
        this.context = context;
    }

    public <T> T execute(String url, Object param, Map<String, String> headers, Class<T> clazz) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (param != null) {
                // param must turn into a JSON object. A String or a list makes this cast throw,
                // which ends in null.
                JSONObject fields = (JSONObject) JSON.toJSON(param);
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    builder.appendQueryParameter(field.getKey(), String.valueOf(field.getValue()));
                }
            }
            HttpURLConnection connection = JSONAccessor.open(builder.build().toString());
            // Headers have to be set here, before readText asks for the response code and so
            // connects; setting them after that point would throw.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return JSONAccessor.parse(JSONAccessor.readText(connection), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
