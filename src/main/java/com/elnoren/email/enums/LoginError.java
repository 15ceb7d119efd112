package com.elnoren.email.enums;

/**
 * Login failures told apart by the server's reply. An SMTP server answers a rejected login with
 * reply code 535 (RFC 4954); toString is the text shown to the user.
 */
public enum LoginError {
    AUTHENTICATIONFAILED("535", "账号或密码错误");

    private final String errorCode;
    private final String text;

    LoginError(String errorCode, String text) {
        this.errorCode = errorCode;
        this.text = text;
    }

    /** The part of the server's reply that marks this failure. */
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return text;
    }
}
