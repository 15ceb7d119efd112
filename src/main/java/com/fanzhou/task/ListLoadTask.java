/*
 * POSTs form pairs on a background thread and parses the JSON array answer into a list of the
 * given element class; the listener hears the start on the main thread and then gets the list
 * there.
 */
package com.fanzhou.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * POSTs form fields to a URL and parses the JSON answer as a list; the listener gets the list, or null on failure.
 */
public class ListLoadTask<T> extends AsyncTask<Void, Void, List<T>> {
    private final String url;
    private final List<NameValuePair> params;
    private final Class<T> type;
    private final TaskListener listener;

    public ListLoadTask(Context context, String url, List<NameValuePair> params, Class<T> type, TaskListener listener) {
        this.url = url;
        this.params = params;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected List<T> doInBackground(Void... voids) {
        try {
            // getParameterized builds the List-of-type Type at run time; with the raw List class,
            // Gson would fill the list with its own map objects instead of instances of type.
            return JsonParser.getInstance().fromJson(HttpUtils.post(url, params), TypeToken.getParameterized(List.class, type).getType());
        } catch (Exception e) {
            // null reaches the listener on any failure, while an empty JSON array still arrives as
            // an empty list.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<T> result) {
        listener.onPostExecute(result);
    }
}
