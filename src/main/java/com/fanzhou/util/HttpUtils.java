package com.fanzhou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Plain HTTP calls that return the answer's text; an answer other than 200 is an IOException.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15000;

    /** The User-Agent the app's requests send. */
    public static final String USER_AGENT = "ElnoRenMobile/1.3.0 (Android)";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String get(String url) throws Exception {
        HttpURLConnection connection = open(url);
        return read(connection);
    }

    /** Like get, but a failed request gives null. */
    public static String getContent(String url) {
        try {
            return get(url);
        } catch (Exception e) {
            return null;
        }
    }

    /** Gives a request of the app's own HttpClient calls the app's headers. */
    public static void prepareRequest(HttpPost request) {
        request.setHeader("User-Agent", USER_AGENT);
    }

    /** GETs the URL for its effect; the answer is read and dropped. */
    public static void request(String url) throws Exception {
        get(url);
    }

    /** POSTs the fields as an url-encoded form. */
    public static String post(String url, List<NameValuePair> params) throws Exception {
        HttpURLConnection connection = open(url);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(URLEncodedUtils.format(params, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /** POSTs the fields and returns the answer, or null when the request fails. */
    public static String requestString(String url, List<NameValuePair> params) {
        try {
            return post(url, params);
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs the URL and returns the answer, or null when the request fails. */
    public static String requestGet(String url) {
        try {
            return get(url);
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
