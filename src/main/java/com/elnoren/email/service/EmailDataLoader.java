/*
 * Loads one email off the UI thread and hands it to a caller-supplied callback. A constructor
 * fixes the lookup key, either a message number or a uid, and load stores the listener and starts
 * a LoadTask. In the background, fetch asks ImapMailHelper for a MailReceiver, passes it to
 * MailInfoModel, and turns it into an Email with buildEmail. When the task finishes, the listener
 * gets onLoaded with that Email, or onFailure if the result is null. The result reaches the caller
 * only through the listener.
 */
package com.elnoren.email.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.ArrayList;

public class EmailDataLoader {
    private static final String logTag = "GetEmailDataService.class";
    public Context context;
    public String uid;
    public String account;
    /**
     * Used only when uid is empty, which is always so after the first constructor.
     */
    private int messageNumber;
    public EmailLoadListener listener;
    public Email email;

    public EmailDataLoader(Context content, String account, int messageNumber) {
        this.account = account;
        this.messageNumber = messageNumber;
        this.context = content;
    }

    public EmailDataLoader(Context content, String account, String uid) {
        this.account = account;
        this.uid = uid;
        this.context = content;
    }

    /**
     * The listener is stored before the task starts, because deliverResult dereferences it when
     * the task finishes.
     */
    public Email load(EmailLoadListener listener)
    {
        this.listener =listener;
        new LoadTask().execute();
        return email;
    }

    /**
     * execute() is called with no arguments, so params is empty and fetch ignores it.
     */
    public class LoadTask extends  AsyncTask<String,Email,Email> {
        @Override
        protected Email doInBackground(String... params) {
            Email email = fetch(params);
            return email;
        }

        protected Email fetch(String... params) {
            Email email = null;
            try {
                MailReceiver receiver = null;
                // A non-empty uid takes precedence over messageNumber. A uid that is not numeric
                // makes Long.valueOf throw, and the catch below turns that into a null result and
                // onFailure.
                if (!TextUtils.isEmpty(uid)) {
                    receiver = ImapMailHelper.getInstance(context).fetchMessageByUid(account, Long.valueOf(uid).longValue());
                    new MailInfoModel(context).updateMailByMsgUid(receiver, account, Long.valueOf(uid).longValue());
                }else {
                    receiver = ImapMailHelper.getInstance(context).fetchMessage(account, messageNumber);
                    new MailInfoModel(context).updateMailByMsgnum(receiver, account, messageNumber);

                }
                // Runs after the MailInfoModel update, so the receiver is passed there before its
                // body is parsed by buildEmail.
                email = buildEmail(receiver);
            }catch (Exception e){
                LogUtil.error(logTag, Log.getStackTraceString(e));
            }
            return email;
        }
        //发布结果
        protected void deliverResult(Email email) {
            super.onPostExecute(email);
            if (email != null) {
                listener.onLoaded(email);
            } else {
                listener.onFailure();
            }
        }

        @Override
        protected void onPostExecute(Email email) {
            deliverResult(email);
        }
    }

    private Email buildEmail(MailReceiver receiver) {
        Email email = null;
        // A null receiver gives null, which deliverResult reports as onFailure.
        if (receiver == null) return null;
        try {
            email = new Email();
            email.setMessageNum(receiver.getMessageNumber());
            email.setFrom(receiver.getFrom());
            email.setTo(receiver.getMailAddress("to"));
            email.setCc(receiver.getMailAddress("cc"));
            email.setBcc(receiver.getMailAddress("bcc"));
            email.setSubject(receiver.getSubject());
            email.setSentdate(receiver.getSentDate());
            email.setMessageId(receiver.getMessageID());
            // getMailContent must run before the attachment getters below, because it clears and
            // refills the receiver's attachment lists.
            String mailContent = receiver.getMailContent();
            email.setContent(mailContent);
            email.setHtml(receiver.isHtml());
            email.setReplysign(receiver.getReplySign());
            email.setAttachments(receiver.getAttachments());
            // Names and sizes are appended together in MailReceiver, so index i in both lists
            // describes the same part. For example, two files give two Attachment objects, each
            // pairing a name with its size.
            if (!CollectionUtils.isEmpty(receiver.getAttachments()) && !CollectionUtils.isEmpty(receiver.getAttachSizeList())) {
                ArrayList<Attachment> attachmentList = new ArrayList<>();
                for (int i = 0; i < receiver.getAttachments().size(); i++) {
                    Attachment attachment = new Attachment();
                    attachment.setFileName(receiver.getAttachments().get(i));
                    attachment.setAttachSize(receiver.getAttachSizeList().get(i));
                    attachmentList.add(attachment);
                }
                email.setAttachmentList(attachmentList);
            }
            email.setAttachmentsInputStreamsList(receiver.getAttachmentsInputStreams());
        }catch (Exception e){
            LogUtil.error(logTag, "邮件解析出错" + Log.getStackTraceString(e));
        }
        return email;
    }

    public interface EmailLoadListener {
        public void onLoaded(Email email);

        public void onFailure();
    }

}
