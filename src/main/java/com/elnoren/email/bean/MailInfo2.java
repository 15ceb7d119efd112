/*
 * Mutable record for one mail row that also carries failed-operation queue entries, reusing the
 * same fields for both. Many accessors are aliases: several differently named getters and setters
 * read or write one shared field. Writing through any one name therefore changes what all its
 * aliases return. A single object cannot, for example, hold both a sender address and a message
 * UID.
 */
package com.elnoren.email.bean;

public class MailInfo2 {

    private int mailId;
    private int folderId;

    private String subject;
    private String fromAdd;

    private int hasAttachment;
    private int read;
    /**
     * Starts at -1, so an object that never had a flag or action set reads -1 rather than the int
     * default of 0.
     */
    private int action = -1;
    private int star;

    private long msgnum;
    private long dateTime;

    private String toAddress;
    private String ccAdd;
    private String bccAdd;
    private String textBodyPath;
    private String messageId;

    // The failed-operation record (FailQueueDao) keeps its fields in the slots above: fromAdd is
    // the mail's UID, toAddress its folder, ccAdd the move target, hasAttachment the attachment
    // count, action the FailedOptionType, msgnum the fail time, dateTime the last try.
    private int uid;
    /** The wanted state of a READ or STAR record: 1 set, 0 clear. */
    private int size;
    /** Failed tries so far. */
    private int state;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Reads fromAdd, the same field as getFromAddress and getFromAdd. setMsgUid, setFromAddress
     * and setFromAdd all overwrite it.
     */
    public String getMsgUid() {
        return fromAdd;
    }

    public void setMsgUid(String msgUid) {
        this.fromAdd = msgUid;
    }

    public String getFromAddress() {
        return fromAdd;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAdd = fromAddress;
    }

    /**
     * Reads messageId, the same field as getMessageId.
     */
    public String getMsgId() {
        return messageId;
    }

    public void setMsgId(String msgId) {
        this.messageId = msgId;
    }

    /**
     * Reads hasAttachment, so it returns the same value as getHasAttachment.
     */
    public int getAttachmentCount() {
        return hasAttachment;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.hasAttachment = attachmentCount;
    }

    /**
     * getFlags, getAction, setFlags, setActionType and setAction all share the action field.
     */
    public int getFlags() {
        return action;
    }

    public void setFlags(int flags) {
        this.action = flags;
    }

    public void setActionType(int actionType) {
        this.action = actionType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Writes size, so getSize returns the flag value afterwards.
     */
    public void setFlagValue(int flagValue) {
        this.size = flagValue;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Writes state, the same field as setState, so getState returns the status.
     */
    public void setStatus(int status) {
        this.state = status;
    }

    /**
     * Writes msgnum, so getMsgnum returns the create time afterwards.
     */
    public void setCreateTime(long createTime) {
        this.msgnum = createTime;
    }

    /**
     * Writes toAddress, so getToAddress returns the folder name.
     */
    public void setFolderName(String folderName) {
        this.toAddress = folderName;
    }

    public String getCcAddress() {
        return ccAdd;
    }

    public void setCcAddress(String ccAddress) {
        this.ccAdd = ccAddress;
    }

    /**
     * Overwrites ccAdd. getCcAddress and getCcAdd then return the target folder.
     */
    public void setTargetFolder(String targetFolder) {
        this.ccAdd = targetFolder;
    }

    public String getBccAddress() {
        return bccAdd;
    }

    public void setBccAddress(String bccAddress) {
        this.bccAdd = bccAddress;
    }

    /**
     * Returns textBodyPath, the same value as getTextBodyPath.
     */
    public String getTextBody() {
        return textBodyPath;
    }

    public void setTextBody(String textBody) {
        this.textBodyPath = textBody;
    }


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
