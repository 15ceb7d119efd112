/*
 * Receives the result of the IM account fetch: a usable account is stored in AccountManager before
 * ChatManager logs in, and anything else makes ChatManager fetch the account again.
 */
package com.elnoren.mobile.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.task.TaskListener;

/**
 * The IM account arrived from the backend: keeps it and logs in; on failure asks again.
 */
class UserInfoLoadCallback implements TaskListener {
    private final ChatManager manager;
    private final AccountManager accountManager;

    UserInfoLoadCallback(ChatManager manager, AccountManager accountManager) {
        this.manager = manager;
        this.accountManager = accountManager;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // The task result must be an ImAccountInfo or null, because any other type fails this
        // cast.
        ImAccountInfo info = (ImAccountInfo) result;
        // A null result and an empty username both count as failure.
        if (info != null && !TextUtils.isEmpty(info.getUsername())) {
            accountManager.setImAccountInfo(info);
            manager.login2();
        } else {
            manager.syncUserInfo();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
