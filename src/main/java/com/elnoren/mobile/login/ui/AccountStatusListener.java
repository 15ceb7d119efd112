package com.elnoren.mobile.login.ui;

/**
 * Told of the signed-in account's news: message counts, flowers, logout.
 */
public interface AccountStatusListener {
    void onLoginMessageGot(int msgCount);

    void onLocalMessageGot(int msgCount);

    void onFlowerChanged();

    void onLogout();
}
