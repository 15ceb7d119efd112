/*
 * Groups one account's login with its two server settings. Both ServerInfo fields are Serializable
 * as well, so a whole User can be serialized in one piece.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A mail account: its login, and (on the settings screens) its SMTP and IMAP servers.
 */
public class User implements Serializable {

    private int uid;
    private String loginName;
    /**
     * Separate from the password fields of IMAPInfo and STMPInfo; nothing here keeps them equal.
     */
    private String password;
    /**
     * Null until set, because User builds no ServerInfo itself.
     */
    private ServerInfo IMAPInfo;
    private ServerInfo STMPInfo;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ServerInfo getIMAPInfo() {
        return IMAPInfo;
    }

    public void setIMAPInfo(ServerInfo IMAPInfo) {
        this.IMAPInfo = IMAPInfo;
    }

    public ServerInfo getSTMPInfo() {
        return STMPInfo;
    }

    public void setSTMPInfo(ServerInfo STMPInfo) {
        this.STMPInfo = STMPInfo;
    }
}
