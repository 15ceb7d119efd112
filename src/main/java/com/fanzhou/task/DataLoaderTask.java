/*
 * Runs one GET on a background thread, parses the answer into the given class and hands the object
 * to the listener on the main thread; the listener's onPreExecute runs before the request starts.
 */
package com.fanzhou.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

/**
 * GETs a URL and parses the JSON answer as one object; the listener gets the object, or null on failure.
 */
public class DataLoaderTask<T> extends AsyncTask<Void, Void, T> {
    private final String url;
    private final Class<T> type;
    private final TaskListener listener;

    public DataLoaderTask(Context context, String url, Class<T> type, TaskListener listener) {
        this.url = url;
        this.type = type;
        this.listener = listener;
    }

    public void execute() {
        // Using THREAD_POOL_EXECUTOR lets several of these tasks run at once instead of queueing
        // behind each other on AsyncTask's serial executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return JsonParser.getInstance().fromJson(HttpUtils.get(url), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        listener.onPostExecute(result);
    }
}
