/*
 * Fetches a group's topic list over HTTP off the main thread, parses it into TopicListData and
 * hands it to the fragment's onTopicsLoaded on the main thread. A request that yields no body
 * hands over null, so the receiver must accept null.
 */
package com.elnoren.mobile.group.branch;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.UserAuth;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

import java.util.List;

/**
 * Loads a group's topics for its topics tab.
 */
class TopicLoadTask extends AsyncTask<Void, Void, TopicLoadTask.TopicListData> {
    private final GroupTopicFragment fragment;
    private final String url;

    /** The server's answer: result 1 with the topics and the user's rights, else errorMsg. */
    static class TopicListData {
        int result;
        String errorMsg;
        List<TopicBody> data;
        UserAuth userAuth;
    }

    TopicLoadTask(GroupTopicFragment fragment) {
        this.fragment = fragment;
        // The URL is built when the task is created, on the caller's thread, from the fragment's
        // activity and its current group.
        url = ApiUrls.getGroupTopicsUrl(ApiUrls.getCurrentUid(fragment.getActivity()), fragment.group.getId());
    }

    @Override
    protected TopicListData doInBackground(Void... params) {
        String json = HttpUtils.requestGet(url);
        return json == null ? null : JsonParser.getInstance().fromJson(json, TopicListData.class);
    }

    @Override
    protected void onPostExecute(TopicListData data) {
        fragment.onTopicsLoaded(data);
    }
}
