/*
 * Describes how to reach and log into one mail server: host name, port, credentials, an auth token
 * and auth type, the connection and protocol codes, and a uid. It is a plain holder with no
 * checks. It must stay Serializable because User holds two of these and is itself serialized.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * One mail server of an account (a row of ServerTable): host, port, login, and how to connect.
 * connectionType is a ServerConnectionType code, protocol a ProtocolType code.
 */
public class ServerInfo implements Serializable {

    private String loginName;
    private String password;
    private String serverName;
    /**
     * Kept beside password; nothing in this class decides which of the two a connection uses.
     */
    private String authToken;
    private int connectionType;
    /**
     * An int here, while MailInfo keeps the port as a String, so copying between the two needs a
     * conversion.
     */
    private int port;
    private int authType;
    private int protocol;
    private int uid;
    /** Whether the server asks for a login (SMTP AUTH). */
    private boolean validate;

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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }
}
