package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.user.UserInfo;

/**
 * Told how a sign-in ended.
 */
public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String msg, int failReason);

    void onCancel();
}
