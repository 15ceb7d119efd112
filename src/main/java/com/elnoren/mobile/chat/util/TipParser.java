package com.elnoren.mobile.chat.util;

import android.os.AsyncTask;

import com.fanzhou.common.JsonParser;
import com.fanzhou.task.TaskListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parses tip JSON off the main thread and keeps the results: parse gives a known tip at once, else null
 * while it parses, and the listener is told when the tip is ready.
 */
public class TipParser {
    private static final TipParser instance = new TipParser();
    private final Map<String, Object> parsed = new ConcurrentHashMap<>();

    public static TipParser getInstance() {
        return instance;
    }

    public <T> T parse(final String json, final Class<T> type, final TaskListener listener) {
        Object tip = parsed.get(json);
        if (type.isInstance(tip)) {
            return type.cast(tip);
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = JsonParser.getInstance().fromJson(json, type);
                if (result != null) {
                    parsed.put(json, result);
                    listener.onPostExecute(result);
                }
            }
        });
        return null;
    }
}
