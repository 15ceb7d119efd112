package com.elnoren.email.bean;

/**
 * Holds one mail as plain fields. Flags such as hasAttachment, read and star are ints, not
 * booleans, and all start at 0. String fields stay null until set.
 */
public class MailInfo2 {

    private int mailId;
    private int folderId;

    private String subject;
    private String fromAdd;

    private int hasAttachment;
    private int read;
    /**
     * Starts at -1 rather than 0, so an object whose action was never set can be told apart from
     * one set to 0.
     */
    private int action = -1;
    private int star;

    private long msgnum;
    private long dateTime;

    /**
     * Addresses are kept as single strings, and each getter returns null when the field was never
     * set.
     */
    private String toAddress;
    private String ccAdd;
    private String bccAdd;
    private String textBodyPath;
    private String messageId;


    public int getMailId() {
        return mailId;
    }

    public void setMailId(int mailId) {
        this.mailId = mailId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFromAdd() {
        return fromAdd;
    }

    public void setFromAdd(String fromAdd) {
        this.fromAdd = fromAdd;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public long getMsgnum() {
        return msgnum;
    }

    public void setMsgnum(long msgnum) {
        this.msgnum = msgnum;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getCcAdd() {
        return ccAdd;
    }

    public void setCcAdd(String ccAdd) {
        this.ccAdd = ccAdd;
    }

    public String getBccAdd() {
        return bccAdd;
    }

    public void setBccAdd(String bccAdd) {
        this.bccAdd = bccAdd;
    }

    public String getTextBodyPath() {
        return textBodyPath;
    }

    public void setTextBodyPath(String textBodyPath) {
        this.textBodyPath = textBodyPath;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
