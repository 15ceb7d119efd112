/*
 * Serves both the join and the apply helpers; the join callback is used whenever it is non-null,
 * otherwise the apply one. The request posts an empty form to the given URL and parses the answer
 * as TData<String>. On the UI thread it reports onResult, then onSuccess or onFailure, then
 * onFinish.
 */
package com.elnoren.mobile.group.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.group.Group;
import com.fanzhou.common.JsonParser;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;

import org.apache.http.NameValuePair;

/**
 * Posts a join or an application to the server and tells the helper's callback: its data is the
 * server's status text.
 */
class MembershipRequestTask extends AsyncTask<Void, Void, TData<String>> {
    private final String url;
    private final Group group;
    private final JoinGroupHelper.Callback joinCallback;
    private final ApplyGroupHelper.Callback applyCallback;

    MembershipRequestTask(String url, Group group, JoinGroupHelper.Callback joinCallback, ApplyGroupHelper.Callback applyCallback) {
        this.url = url;
        this.group = group;
        this.joinCallback = joinCallback;
        this.applyCallback = applyCallback;
    }

    @Override
    protected void onPreExecute() {
        // A caller must pass at least one callback; here a null join callback means the apply
        // callback is called.
        if (joinCallback != null) {
            joinCallback.onStart();
        } else {
            applyCallback.onStart();
        }
    }

    @Override
    protected TData<String> doInBackground(Void... params) {
        String json = HttpUtils.requestString(url, Collections.<NameValuePair>emptyList());
        // With no answer the task returns null, which onPostExecute reports with the fixed network
        // text.
        return json == null ? null : JsonParser.getInstance().<TData<String>>fromJson(json, new TypeToken<TData<String>>() {
        }.getType());
    }

    @Override
    protected void onPostExecute(TData<String> result) {
        boolean ok = result != null && result.getResult() == 1;
        // A success passes on the server's data text and a failure its error message. For example,
        // result 0 with an error message hands that message to onFailure, while no answer at all
        // hands over the fixed network-unavailable text.
        String message = result == null ? "网络不可用" : (ok ? result.getData() : result.getErrorMsg());
        if (joinCallback != null) {
            joinCallback.onResult(result);
            if (ok) {
                joinCallback.onSuccess();
            } else {
                joinCallback.onFailure(message);
            }
            joinCallback.onFinish();
        } else {
            applyCallback.onResult(result);
            if (ok) {
                applyCallback.onSuccess(group, message);
            } else {
                applyCallback.onFailure(message);
            }
            applyCallback.onFinish();
        }
    }
}
