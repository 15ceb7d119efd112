package com.elnoren.mobile.group.branch;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtil;

class TopicTaskCallback implements TaskListener {
    final ResourceTopicListFragment fragment;

    TopicTaskCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        TData<String> data = (TData<String>) result;
        // The cast assumes the task returns TData<String>. Result 1 reloads the group's info (its topic
        // count) and refreshes topics when a refresher exists; otherwise the server's error is shown.
        if (data.getResult() == 1) {
            fragment.loadGroupInfo();
            if (fragment.topicRefresher != null) {
                fragment.topicRefresher.refresh(true);
            }
        } else {
            ToastUtil.showToast(fragment.activity, data.getErrorMsg());
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
