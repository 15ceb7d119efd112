/*
 * Builds the join URL from the current uid and the group id and runs a MembershipRequestTask with
 * only the join callback set. The callback gets onStart first, then onResult, then onSuccess or
 * onFailure, then onFinish.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.fanzhou.to.TData;

/**
 * Joins the user to a group on the server.
 */
public class JoinGroupHelper {

    public interface Callback {
        void onStart();

        void onFinish();

        void onSuccess();

        void onResult(TData<String> result);

        void onFailure(String statusDesc);
    }

    public void join(Context context, Group group, Callback callback) {
        new MembershipRequestTask(ApiUrls.getJoinGroupUrl(ApiUrls.getCurrentUid(context), group.getId()), group,
                callback, null).execute();
    }
}
