package com.elnoren.mobile.chat;

/**
 * The user's IM account, as the backend gives it.
 */
public class ImAccountInfo {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
