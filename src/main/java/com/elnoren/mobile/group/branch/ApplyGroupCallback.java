/*
 * Handles the outcome of a group application made through ApplyGroupHelper for a
 * ResourceTopicListFragment, showing a toast in that fragment's activity. Only the success and
 * failure callbacks do anything; the start, finish and raw-result callbacks are empty.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ApplyGroupHelper;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class ApplyGroupCallback implements ApplyGroupHelper.Callback {
    final ResourceTopicListFragment fragment;

    ApplyGroupCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(TData<String> result) {

    }

    @Override
    public void onSuccess(Group group, String statusDesc) {
        // Sets the group's check flag to 0 before the toast. The toast shows the server's status
        // text, or a fixed fallback message when that text is empty.
        group.setCheck(0);
        String text = StringUtil.isEmpty(statusDesc) ? "您的申请已发送成功" : statusDesc;
        ToastUtil.showToast(fragment.activity, text);
    }

    @Override
    public void onFailure(String statusDesc) {
        String text = StringUtil.isEmpty(statusDesc) ? "请求发送失败" : statusDesc;
        ToastUtil.showToast(fragment.activity, text);
    }
}
