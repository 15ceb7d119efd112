/*
 * Reports a successful IMAP login on the store's opened event by passing its stored session to
 * onSuccess, doing nothing when the callback is null. Disconnect and close events are ignored, so
 * failures reach the callback only through testImapConnection's catch.
 */
package com.elnoren.email.utils;

import com.elnoren.email.activity.LoginResultCallback;

import javax.mail.Session;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;

class SessionOpenListener implements ConnectionListener {

    final MailSender sender;
    final LoginResultCallback callback;
    final Session session;

    SessionOpenListener(MailSender mailsender, LoginResultCallback loginresultcallback, Session session1) {
        sender = mailsender;
        callback = loginresultcallback;
        session = session1;
    }

    @Override
    public void opened(ConnectionEvent connectionevent) {
        if (callback != null) {
            callback.onSuccess(session);
        }
    }

    @Override
    public void disconnected(ConnectionEvent connectionevent) {
    }

    @Override
    public void closed(ConnectionEvent connectionevent) {
    }
}
