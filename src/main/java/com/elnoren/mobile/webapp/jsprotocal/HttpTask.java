package com.elnoren.mobile.webapp.jsprotocal;

import android.os.AsyncTask;

import com.fanzhou.util.HttpUtils;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A request for a page handler, off the UI thread: GET, a form POST, or a multipart upload of one file (part
 * "file"). The handler gets the answer's text, or null when the request failed.
 */
class HttpTask extends AsyncTask<Void, Void, String> {
    private final JsProtocolHandler handler;
    private final String url;
    private final List<NameValuePair> form;
    private final File file;

    HttpTask(JsProtocolHandler handler, String url, List<NameValuePair> form, File file) {
        this.handler = handler;
        this.url = url;
        this.form = form;
        this.file = file;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            if (file != null) {
                return upload();
            }
            return form == null ? HttpUtils.get(url) : HttpUtils.post(url, form);
        } catch (Exception e) {
            return null;
        }
    }

    private String upload() throws Exception {
        HttpEntity entity = MultipartEntityBuilder.create().addBinaryBody("file", file).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = connection.getOutputStream()) {
                entity.writeTo(out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        handler.onHttpResult(answer);
    }
}
