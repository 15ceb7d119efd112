/*
 * Runs a ResourceTopicListFragment through a join-group request. While the request runs, the join
 * button is disabled and loading is shown. On success it updates the local group and reloads; on
 * failure it shows a toast.
 */
package com.elnoren.mobile.group.branch;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.GroupStatusEvent;
import com.elnoren.mobile.group.ui.JoinGroupHelper;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

class JoinGroupCallback implements JoinGroupHelper.Callback {
    final ResourceTopicListFragment fragment;

    JoinGroupCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // onStart and onFinish form a pair: the button stays disabled until onFinish enables it
        // again.
        fragment.joinButton.setEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        fragment.joinButton.setEnabled(true);
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // Marks the group as joined and adds one to its member count locally, so updateViews shows
        // the change at once, before the reloads below return.
        fragment.group.setStatus_join(1);
        fragment.group.setMem_count(fragment.group.getMem_count() + 1);
        fragment.updateViews();
        // The status event, carrying status 1, is posted only when the fragment has a non-empty
        // eventGroupId.
        if (!TextUtils.isEmpty(fragment.eventGroupId)) {
            GroupStatusEvent e = new GroupStatusEvent(fragment.eventGroupId, 1);
            EventBus.getDefault().post(e);
        }
        ToastUtil.showToast(fragment.activity, "欢迎加入" + fragment.group.getName() + "小组，快去留下你的足迹吧");
        // Refreshes the shared group list, then reloads this fragment's group info and topics.
        GroupManager.getInstance(fragment.activity).loadGroups(fragment.activity, GroupManager.LoadMode.REFRESH);
        fragment.loadGroupInfo();
        fragment.loadTopics();
    }

    @Override
    public void onResult(TData<String> result) {

    }

    @Override
    public void onFailure(String statusDesc) {
        String text = statusDesc;
        // An empty status text falls back to a fixed message.
        if (StringUtil.isEmpty(statusDesc)) {
            text = "加入小组失败";
        }
        ToastUtil.showToast(fragment.activity, text);
    }
}
