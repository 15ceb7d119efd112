package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.user.UserInfo;

/**
 * Told how a sign-in ended: its outcome (onSuccess, onFailure, onCancel), or only that a user signed in
 * (notifyLogin). A screen implements the calls it needs.
 */
public interface LoginListener {
    default void onSuccess(UserInfo userInfo) {
    }

    default void onFailure(String msg, int failReason) {
    }

    default void onCancel() {
    }

    default void notifyLogin() {
    }
}
