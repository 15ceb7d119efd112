/*
 * Holds one mail's data for the list and detail screens: identifiers, headers, body, flags and
 * attachments. The class is Serializable so a whole mail can be handed between screens. The
 * javax.mail address objects serialize with it. The attachment input streams are transient, so
 * they come back null after deserialization, while attachmentList and attachments survive.
 * isDownLoadAttach combines hasAttachment with attachmentList to tell whether attachment details
 * still have to be fetched.
 */
package com.elnoren.email.bean;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.mail.internet.InternetAddress;

/**
 * One mail as the lists and the detail screen show it: a row of MailTable, or a mail just fetched
 * from the server. It travels as an intent extra, so the unread attachment streams are transient.
 */
public class Email implements Serializable {

    private int mailID;
    private int uid;
    private int folderId;
    private int messageNum;
    private String messageId;
    private String msgUID;
    private String subject;
    private String content;
    private String textContent;
    /**
     * InternetAddress serializes with the mail, so from, to, cc and bcc survive the trip between
     * screens.
     */
    private InternetAddress from;
    private InternetAddress[] to;
    private InternetAddress[] cc;
    private InternetAddress[] bcc;
    private Date sentdate;
    private boolean seen;
    private boolean replysign;
    private boolean envelope;
    private boolean html;
    private boolean star;
    private boolean hasAttachment;
    private boolean select;
    /**
     * May be null or empty; isDownLoadAttach treats both the same way.
     */
    private ArrayList<Attachment> attachmentList;
    private ArrayList<String> attachments;
    /**
     * Not serialized, so a mail read back from serialized form has null here, and readers must
     * check for null.
     */
    private transient ArrayList<InputStream> attachmentsInputStreamsList;

    public int getMailID() {
        return mailID;
    }

    public void setMailID(int mailID) {
        this.mailID = mailID;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgUID() {
        return msgUID;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public InternetAddress getFrom() {
        return from;
    }

    public void setFrom(InternetAddress from) {
        this.from = from;
    }

    public InternetAddress[] getTo() {
        return to;
    }

    public void setTo(InternetAddress[] to) {
        this.to = to;
    }

    public InternetAddress[] getCc() {
        return cc;
    }

    public void setCc(InternetAddress[] cc) {
        this.cc = cc;
    }

    public void setBcc(InternetAddress[] bcc) {
        this.bcc = bcc;
    }

    public Date getSentdate() {
        return sentdate;
    }

    public void setSentdate(Date sentdate) {
        this.sentdate = sentdate;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isReplysign() {
        return replysign;
    }

    public void setReplysign(boolean replysign) {
        this.replysign = replysign;
    }

    public boolean isEnvelope() {
        return envelope;
    }

    public void setEnvelope(boolean envelope) {
        this.envelope = envelope;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** True when the mail has attachments that the store does not list yet (fetched on opening). */
    public boolean isDownLoadAttach() {
        // For example, hasAttachment true with attachmentList null or empty gives true. A
        // non-empty list, or hasAttachment false, gives false.
        return hasAttachment && (attachmentList == null || attachmentList.isEmpty());
    }

    public boolean isSelect() {
        return select;
    }

    public ArrayList<Attachment> getAttachmentList() {
        // Returns the stored list itself, so the caller's changes show up in this mail.
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<Attachment> attachmentList) {
        // Stores the caller's list as given. Later changes to that list change what
        // isDownLoadAttach sees.
        this.attachmentList = attachmentList;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<InputStream> getAttachmentsInputStreamsList() {
        // Null after the mail has been deserialized, whatever was set before.
        return attachmentsInputStreamsList;
    }

    public void setAttachmentsInputStreamsList(ArrayList<InputStream> attachmentsInputStreamsList) {
        this.attachmentsInputStreamsList = attachmentsInputStreamsList;
    }
}
