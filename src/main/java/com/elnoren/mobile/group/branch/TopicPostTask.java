/*
 * Sends the text as the "content" form field to the group's topics URL off the main thread, parses
 * the reply as TData<String> and passes it to the listener on the main thread.
 */
package com.elnoren.mobile.group.branch;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.Collections;

/**
 * Posts a new topic to a group; the listener gets the server's TData (a failed request: result 0).
 */
class TopicPostTask extends AsyncTask<Void, Void, TData<String>> {
    private final String url;
    private final String content;
    private final TaskListener listener;

    TopicPostTask(ResourceTopicListFragment page, String content, TaskListener listener) {
        url = ApiUrls.getGroupTopicsUrl(ApiUrls.getCurrentUid(page.activity), page.group.getId());
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected TData<String> doInBackground(Void... params) {
        String json = HttpUtils.requestString(url,
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("content", content)));
        // The anonymous TypeToken keeps the String type argument at runtime; a plain class literal
        // could not carry it.
        TData<String> data = json == null ? null : JsonParser.getInstance().<TData<String>>fromJson(json,
                new TypeToken<TData<String>>() {
                }.getType());
        // A null reply body or a null parse result becomes a new TData with the failure message
        // "发表失败", so the listener never receives null.
        if (data == null) {
            data = new TData<>();
            data.setErrorMsg("发表失败");
        }
        return data;
    }

    @Override
    protected void onPostExecute(TData<String> data) {
        listener.onPostExecute(data);
    }
}
