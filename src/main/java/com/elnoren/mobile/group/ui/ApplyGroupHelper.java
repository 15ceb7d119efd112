package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.fanzhou.to.TData;

/**
 * Asks to join a group whose members are approved; the server keeps the application.
 */
public class ApplyGroupHelper {

    public interface Callback {
        void onStart();

        void onFinish();

        void onResult(TData<String> result);

        void onSuccess(Group group, String statusDesc);

        void onFailure(String statusDesc);
    }

    public void apply(Context context, Group group, Callback callback) {
        new MembershipRequestTask(ApiUrls.getApplyGroupUrl(ApiUrls.getCurrentUid(context), group.getId()), group,
                null, callback).execute();
    }
}
