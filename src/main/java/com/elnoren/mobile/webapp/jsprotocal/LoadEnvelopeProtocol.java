package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Posts the form {params} to {url}; the answer goes back as {result, data}.
 */
public class LoadEnvelopeProtocol extends JsProtocolHandler {

    public LoadEnvelopeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOAD_ENVELOPE");
    }

    protected LoadEnvelopeProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        new HttpTask(this, args.optString("url"), form(args.optJSONObject("params")), null).execute();
    }

    static List<NameValuePair> form(JSONObject params) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                form.add(new BasicNameValuePair(key, params.optString(key)));
            }
        }
        return form;
    }
}
