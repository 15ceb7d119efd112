/*
 * Opens IMAP connections for the current user and reads message UIDs and messages from a named
 * folder, wrapping each message in a MailReceiver. The constructor picks the Session once.
 * Accounts whose login name contains the Outlook mailbox marker get their own authenticated
 * session, and all others share AppConfig.mailSession. Each public method connects a fresh Store
 * from that session, opens the folder, prefetches the data it needs with a FetchProfile, and
 * builds its result. The private helpers turn lookup failures into logged empty or zero results
 * but let a StoreClosedException through, and closeStore is the shared cleanup.
 */
package com.elnoren.email.service;

import android.content.Context;
import android.util.Log;

import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.MailboxType;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MailPropertiesHelper;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.StoreClosedException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

public class MailHelper {
    private static final String IMAP_PROTOCOL = "imap";
    private static final String IMAPS_PROTOCOL = "imaps";
    /**
     * Set once in the constructor and used by every call; each method still opens its own Store
     * from it.
     */
    private Session session;
    private final static String logTag = "MailHelperNew.class";

    /**
     * The constructor reads AppConfig.currentUser, so the current user must be set before this is
     * called.
     */
    public static MailHelper create(Context context){
        return new MailHelper(context);
    }

    private MailHelper(Context context) {
        // The Outlook check is a substring test of the login name against
        // MailboxType.OUTLOOK.toString(). A match builds a new Session from the store properties
        // for the user's server name, with a MailAuthenticator holding the login name and
        // password.
        if (AppConfig.currentUser.getLoginName().contains(MailboxType.OUTLOOK.toString())) {
            session = Session.getInstance(MailPropertiesHelper.getStoreProperties(AppConfig.currentUser.getServerName()), new MailAuthenticator(AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword()));
        } else {
            session = AppConfig.mailSession;
        }
    }

    /**
     * Returns the UIDs of every message in the folder, in message-number order, and an empty array
     * for an empty folder. Connection and folder errors propagate to the caller.
     */
    public long[] fetchUids(String paramString) throws Exception{
        IMAPFolder folder = null;
        Store store = null;
        store = this.session.getStore(IMAP_PROTOCOL);
        try {
            store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
            folder = (IMAPFolder) store.getFolder(paramString);
            folder.open(Folder.READ_WRITE);
            Message[] messages=folder.getMessages();
            // Prefetching UIDs for the whole array in one fetch lets the getUID calls below read
            // values already loaded instead of asking per message.
            FetchProfile fp = new FetchProfile();  
            fp.add(UIDFolder.FetchProfileItem.UID);  
            folder.fetch(messages, fp);
            List<Long> uidList=new ArrayList<>();
            for (int i = 0; i < messages.length; i++) {
                long uid = folder.getUID(messages[i]);
                uidList.add(new Long(uid));
            }
            // Unboxes the list into a primitive array of the same length and order.
            long[] uids=new long[uidList.size()];
            int size=uidList.size();
            for (int i = 0; i < size; i++) {
                uids[i]=uidList.get(i).longValue();
            }
            // With the folder opened READ_WRITE, close(true) also expunges any messages flagged as
            // deleted.
            folder.close(true);
            store.close();
            return uids; 
        } finally {
            // This also runs after the explicit close above; closeStore checks isConnected, so the
            // store is not closed twice, and on an exception it is the only cleanup.
            closeStore(store);
        }
    }
    
    /**
     * Same steps as fetchUids, but returns the boxed list directly, still in message-number order.
     */
    public List<Long> fetchUidList(String paramString) throws Exception{
        IMAPFolder folder = null;
        Store store = null;
        store = this.session.getStore(IMAP_PROTOCOL);
        try {
            store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
            folder = (IMAPFolder) store.getFolder(paramString);
            folder.open(Folder.READ_WRITE);
            Message[] messages=folder.getMessages();
            FetchProfile fp = new FetchProfile();  
            fp.add(UIDFolder.FetchProfileItem.UID);  
            folder.fetch(messages, fp);
            List<Long> uidList=new ArrayList<>();
            for (int i = 0; i < messages.length; i++) {
                long uid = folder.getUID(messages[i]);
                uidList.add(new Long(uid));
            }
            folder.close(true);
            store.close();
            return uidList;
        } finally {
            closeStore(store);
        }
    }

    /**
     * Looks up the given UIDs in folder2 and returns a receiver for each message that still
     * exists, tagged with its UID as a string. It returns null for an empty folder or for an error
     * before the list is created, and an empty list for a failed lookup or envelope fetch.
     */
    public List<MailReceiver> fetchReceiversByUids(String folder2, long[] uids) {
        IMAPFolder folder = null;
        Store store = null;
        Message[] messages = new Message[0];
        List<MailReceiver> mailReceivers = null;
        boolean isOutlookType = AppConfig.currentUser.getLoginName().contains(MailboxType.OUTLOOK.toString());
        if (isOutlookType) {
            try {
                store = (IMAPStore) this.session.getStore(IMAP_PROTOCOL);
                // This branch connects with AppConfig.currentAccount credentials and no host, so
                // the host comes from the session properties built in the constructor.
                store.connect(AppConfig.currentAccount.getLoginName(), AppConfig.currentAccount.getPassword());
                folder = (IMAPFolder) store.getFolder(folder2);
                folder.open(IMAPFolder.READ_ONLY);
                if (folder.getMessageCount() == 0) {
                    folder.close(false);
                    store.close();
                    return null;
                }
                mailReceivers = new ArrayList<>();

                // getMessagesByUID returns an array parallel to uids, with null wherever a UID no
                // longer exists; that alignment lets the loop below pair messages[i] with uids[i].
                messages = fetchMessagesByUids(uids, folder);
            } catch (Exception ex) {
                LogUtil.error(logTag, android.util.Log.getStackTraceString(ex));
                closeStore(store);
            }
        } else {
            try {
                store = this.session.getStore(IMAP_PROTOCOL);
                ((IMAPStore) store).connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
                folder = (IMAPFolder) store.getFolder(folder2);
                ((IMAPFolder) folder).open(IMAPFolder.READ_ONLY);

                if (folder.getMessageCount() == 0) {
                    folder.close(false);
                    store.close();
                    return null;
                }
                mailReceivers = new ArrayList<>();
                messages = fetchMessagesByUids(uids, folder);
            } catch (Exception ex) {
                LogUtil.error(logTag, android.util.Log.getStackTraceString(ex));
                closeStore(store);
            }
        }

        LogUtil.debug("MailHelperNew", "getServerMsgSize=== " + messages.length);
        if (messages != null && messages.length > 0) {
            FetchProfile localFetchProfile = new FetchProfile();
            localFetchProfile.add(FetchProfile.Item.ENVELOPE);
            try {
                // The fetch gets a compacted copy without nulls, while the loop walks the original
                // array so its indexes keep matching uids. Example: uids {10, 11, 12} with 11 gone
                // gives {m10, null, m12}. Envelopes are fetched for {m10, m12}, and the receivers
                // carry "10" and "12".
                folder.fetch(nonNull(messages), localFetchProfile);
                for (int i = 0; i < messages.length; i++) {
                    if (messages[i] == null) {
                        continue;
                    }
                    MimeMessage message = (MimeMessage) messages[i];
                    String uid = Long.toString(uids[i]);
                    mailReceivers.add(new MailReceiver(message, uid));
                }
                return mailReceivers;
            } catch (MessagingException ex) {
                // The fetch runs before the loop, so after this failure the list returned below is
                // still empty.
                LogUtil.error(logTag, android.util.Log.getStackTraceString(ex));
            }
        }

        return mailReceivers;
    }

    /**
     * Closes only a non-null, connected store and logs a close error instead of throwing, so it
     * can follow an explicit close in finally or catch blocks.
     */
    private static void closeStore(Store store) {
        if (store != null && store.isConnected()) {
            try {
                store.close();
            } catch (MessagingException ex) {
                LogUtil.error(logTag, Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * Copies the non-null entries into a new array in their original order; an empty or all-null
     * input gives an empty array.
     */
    private static Message[] nonNull(Message[] messages) {
        List<Message> found = new ArrayList<>();
        for (Message m : messages) {
            if (m != null) {
                found.add(m);
            }
        }
        return found.toArray(new Message[0]);
    }

    /**
     * StoreClosedException extends MessagingException, so its catch must come first. It is
     * rethrown so callers see a dropped connection, while any other failure is logged and leaves
     * the empty array as the result.
     */
    private Message[] fetchMessagesByUids(long[] uids, IMAPFolder folder) throws StoreClosedException {
        Message[] messages = new Message[0];
        try {
            messages = folder.getMessagesByUID(uids);
        } catch (StoreClosedException ex) {
            throw ex;
        } catch (MessagingException ex) {
            LogUtil.error("The messages could not be fetched from the server.", ex.getMessage());
        } catch (Exception ex) {
            LogUtil.error("An unexpected error occurd. " + ex.getClass().getSimpleName(), Log.getStackTraceString(ex));
        }
        return messages;
    }

    /**
     * Returns the message's UID, or 0 when it cannot be read for any reason other than a closed
     * store; IMAP UIDs are never 0, so 0 marks failure.
     */
    private long fetchUid(Message message, IMAPFolder folder) throws StoreClosedException {
        long uid = 0;
        try {
            uid = folder.getUID(message);
        } catch (StoreClosedException ex) {
            throw ex;
        } catch (MessagingException ex) {
            LogUtil.error("The messages could not be fetched from the server.", ex.getMessage());
        } catch (Exception ex) {
            LogUtil.error("An unexpected error occurd. " + ex.getClass().getSimpleName(), Log.getStackTraceString(ex));
        }
        return uid;
    }

    /**
     * Same error handling as fetchMessagesByUids, applied to the UID range from start to end.
     */
    private Message[] fetchMessagesByUidRange(long start, long end, IMAPFolder folder) throws StoreClosedException {
        Message[] messages = new Message[0];
        try {
            messages = folder.getMessagesByUID(start, end);
        } catch (StoreClosedException ex) {
            throw ex;
        } catch (MessagingException ex) {
            LogUtil.error("The messages could not be fetched from the server.", ex.getMessage());
        } catch (Exception ex) {
            LogUtil.error("An unexpected error occurd. " + ex.getClass().getSimpleName(), Log.getStackTraceString(ex));
        }
        return messages;
    }
    
    /**
     * index is a JavaMail message number, counted from 1. Content info is prefetched for that one
     * message, and the receiver gets an empty UID string.
     */
    public MailReceiver fetchReceiverByIndex(String folder,int index) throws Exception{
        IMAPStore store = (IMAPStore) this.session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
        IMAPFolder ifolder = (IMAPFolder) store.getFolder(folder);
        ifolder.open(IMAPFolder.READ_ONLY);
        Message message= ifolder.getMessage(index);
        FetchProfile localFetchProfile = new FetchProfile();
        localFetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        Message[] messages = new Message[1];
        messages[0] = message;
        ifolder.fetch(messages, localFetchProfile);
        if (message==null) {
            ifolder.close(true);
            store.close();
            return null;
        }
        return new MailReceiver((MimeMessage) messages[0], "");
    }
    
    /**
     * getMessageByUID yields null for an unknown UID; in that case the folder and store are closed
     * and null is returned. A found message gets an empty UID string rather than uid.
     */
    public MailReceiver fetchReceiverByUid(String folder,long uid) throws Exception{
        IMAPStore store = (IMAPStore) this.session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
        IMAPFolder ifolder = (IMAPFolder) store.getFolder(folder);
        ifolder.open(IMAPFolder.READ_ONLY);
        Message message= ifolder.getMessageByUID(uid);
        if (message==null) {
            ifolder.close(true);
            store.close();
            return null;
        }
        FetchProfile localFetchProfile = new FetchProfile();
        localFetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        Message[] messages = new Message[1];
        messages[0] = message;
        ifolder.fetch(messages, localFetchProfile);
        return new MailReceiver((MimeMessage) messages[0], "");
    }
    
    /**
     * indexes are message numbers counted from 1, and the result follows their order. Each
     * receiver is tagged with the UID the folder reports for its message.
     */
    public List<MailReceiver> fetchReceiversByIndexes(String folder,int[] indexes) throws Exception{
        List<MailReceiver> mailReceivers=new ArrayList<>();
        IMAPStore store = (IMAPStore) this.session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
        IMAPFolder imapFolder = (IMAPFolder) store.getFolder(folder);
        imapFolder.open(IMAPFolder.READ_ONLY);
        Message[] messages= imapFolder.getMessages(indexes);
        FetchProfile localFetchProfile = new FetchProfile();
        localFetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        imapFolder.fetch(messages, localFetchProfile);
        LogUtil.debug("receive_msg", "start---for");
        if (messages != null && messages.length > 0) {
            for (Message m : messages) {
                MailReceiver rm = new MailReceiver( (MimeMessage)m, Long.toString(imapFolder.getUID(m)));
                LogUtil.error("MailHelperNew_MsgNums", String.valueOf(rm.isReply()));
                mailReceivers.add(rm);
            }
        }
        if (messages==null) {
            imapFolder.close(true);
            store.close();
            return null;
        }
        return mailReceivers;
    }
    
    /**
     * Unlike fetchReceiversByUids, nonNull drops UIDs that have no message before the fetch, so
     * the result can be shorter than uids. Each receiver's UID comes from getUID rather than from
     * the input array.
     */
    public List<MailReceiver> fetchReceiversByUidList(String folder,long[] uids) throws Exception{
        List<MailReceiver> mailReceivers=new ArrayList<>();
        IMAPStore store = (IMAPStore) this.session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentUser.getServerName(), AppConfig.currentUser.getLoginName(), AppConfig.currentUser.getPassword());
        IMAPFolder imapFolder = (IMAPFolder) store.getFolder(folder);
        imapFolder.open(IMAPFolder.READ_ONLY);
        Message[] messages= nonNull(imapFolder.getMessagesByUID(uids));
        FetchProfile localFetchProfile = new FetchProfile();
        localFetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        imapFolder.fetch(messages, localFetchProfile);
        LogUtil.debug("receive_msg", "start---for");
        if (messages != null && messages.length > 0) {
            for (Message m : messages) {
                MailReceiver rm = new MailReceiver( (MimeMessage)m, Long.toString(imapFolder.getUID(m)));
                LogUtil.error("MailHelperNew_MsgNums", String.valueOf(rm.isReply()));
                mailReceivers.add(rm);
            }
        }
        if (messages==null) {
            imapFolder.close(true);
            store.close();
            return null;
        }
        return mailReceivers;
    }
}
