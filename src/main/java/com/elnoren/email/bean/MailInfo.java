/*
 * Carries everything needed to send one mail: the sender, the three recipient arrays, subject,
 * content and attachments, plus the server host, port, login and whether to authenticate. It is a
 * plain holder with no checks. Callers fill it through the setters before passing it on, and any
 * field left unset stays null, or false for validate.
 */
package com.elnoren.email.bean;

import java.util.List;

/**
 * An outgoing mail (or draft) as the compose screen hands it to MailSender: addresses, subject,
 * HTML content, attachments, and the server it goes through.
 */
public class MailInfo {

    private String fromAddress;
    /**
     * Nothing here checks for null or empty arrays, so a sender reading them has to handle both.
     */
    private String[] receivers;
    private String[] cReceivers;
    private String[] mReceivers;
    private String subject;
    private String content;
    private List<Attachment> attachmentInfos;
    private String mailServerHost;
    /**
     * Held as a String, while ServerInfo keeps the port as an int, so copying from ServerInfo
     * needs a conversion.
     */
    private String mailServerPort;
    /**
     * Kept apart from fromAddress, so the sender address shown need not be the login name.
     */
    private String userName;
    private String password;
    private boolean validate;

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /** To addresses. */
    public String[] getReceivers() {
        return receivers;
    }

    public void setReceivers(String[] receivers) {
        this.receivers = receivers;
    }

    /** Cc addresses. */
    public String[] getcReceivers() {
        return cReceivers;
    }

    public void setcReceivers(String[] cReceivers) {
        this.cReceivers = cReceivers;
    }

    /** Bcc addresses. */
    public String[] getmReceivers() {
        return mReceivers;
    }

    public void setmReceivers(String[] mReceivers) {
        this.mReceivers = mReceivers;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Attachment> getAttachmentInfos() {
        // Returns the stored list itself, not a copy.
        return attachmentInfos;
    }

    public void setAttachmentInfos(List<Attachment> attachmentInfos) {
        // Stores the caller's list as given, so edits the caller makes afterwards change the
        // attachments sent.
        this.attachmentInfos = attachmentInfos;
    }

    public String getMailServerHost() {
        return mailServerHost;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public String getMailServerPort() {
        return mailServerPort;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }
}
