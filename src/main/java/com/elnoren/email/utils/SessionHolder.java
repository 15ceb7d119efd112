package com.elnoren.email.utils;

import com.elnoren.email.config.AppConfig;

import javax.mail.Session;

/**
 * The mail session of the logged-in account, as the login checks hand it over. It is the one
 * session AppConfig.mailSession holds.
 */
public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public void setSession(Session session) {
        AppConfig.mailSession = session;
    }
}
