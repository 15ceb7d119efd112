package com.elnoren.mobile.login.ui;

/**
 * Told when the user signs out.
 */
public interface LogoutListener {
    void notifyLogout();
}
