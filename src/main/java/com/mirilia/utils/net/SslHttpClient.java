package com.mirilia.utils.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON request body to the secure (main-ssl) domain and reads the JSON reply; https or
 * http as the domain's scheme says.
 */
public class SslHttpClient {

    private static final int TIMEOUT = 60 * 1000;

    public static JSONObject postBytes(String url, byte[] body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    public static JSONObject post(String url, byte[] body) throws IOException, JSONException {
        return postBytes(url, body);
    }
}
