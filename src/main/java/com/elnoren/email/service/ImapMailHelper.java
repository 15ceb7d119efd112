/*
 * Performs single IMAP operations for the account held in AppConfig: fetching a message, creating,
 * renaming or deleting folders, setting or clearing flags, and moving messages, each addressed
 * either by message number or by UID. Every operation method opens its own imap store connection
 * from the session chosen in the constructor, so no connection is shared between calls. Folder
 * operations report failures through MailCallback.onError with a FolderOption type, while success
 * arrives through the folder listeners they attach. Moves copy the messages, mark the source
 * copies DELETED and then close the source folder with expunge enabled.
 */
package com.elnoren.email.service;

import android.content.Context;
import android.util.Log;

import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.FolderOption;
import com.elnoren.email.enums.MailboxType;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MailCallback;
import com.elnoren.email.utils.MailPropertiesHelper;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.Flags.Flag;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.StoreClosedException;
import javax.mail.internet.MimeMessage;

/**
 * imap协议下的邮件操作帮助类
 */
public class ImapMailHelper {
    private static final String IMAP_PROTOCOL = "imap";
    private static final String IMAPS_PROTOCOL = "imaps";
    /**
     * Chosen once in the constructor and reused by every store this instance opens.
     */
    private Session session;

    /**
     * Builds a new helper on every call; the session depends on AppConfig at that moment, so a
     * helper made before an account switch keeps the earlier session.
     */
    public static ImapMailHelper getInstance(Context context) {
        return new ImapMailHelper(context);
    }

    private ImapMailHelper(Context context) {
        // Logins that contain the OUTLOOK type name get their own session, built from the server's
        // properties with a password authenticator. All other accounts share
        // AppConfig.mailSession.
        if (AppConfig.currentAccount.getLoginName().contains(MailboxType.OUTLOOK.toString())) {
            this.session = Session.getInstance(MailPropertiesHelper.getStoreProperties(AppConfig.currentAccount.getServerName()),
                    new MailAuthenticator(AppConfig.currentAccount.getLoginName(),
                            AppConfig.currentAccount.getPassword()));
        } else this.session = AppConfig.mailSession;
    }

    /**
     * 获取邮件
     */
    public MailReceiver fetchMessage(String folder, int msgno)
            throws Exception {
        MailReceiver mail = null;
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        // The server name comes from currentAccount, while the login and password come from
        // receiveAccount, unlike the folder and flag methods below.
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.receiveAccount.getLoginName(),
                AppConfig.receiveAccount.getPassword());

        IMAPFolder folder_ = (IMAPFolder) store.getFolder(folder);
        folder_.open(Folder.READ_ONLY);
        Message msg = folder_.getMessage(msgno);
        if (msg == null) {
            // 关闭邮件文件夹
            folder_.close(true);
            // 关闭邮箱服务器连接
            store.close();
            return mail;
        }
        // The folder's UID for the message is handed to MailReceiver as a decimal string, e.g. UID
        // 1042 becomes "1042".
        String uid = Long.toString(folder_.getUID(msg));
        mail = new MailReceiver(
                (MimeMessage) msg, uid);

        return mail;
    }

    /**
     * 根据UID获取邮件
     */
    public MailReceiver fetchMessageByUid(String folder, long uid)
            throws Exception {
        MailReceiver mail = null;
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.receiveAccount.getLoginName(),
                AppConfig.receiveAccount.getPassword());

        IMAPFolder f = (IMAPFolder) store.getFolder(folder);
        f.open(Folder.READ_ONLY);
        // The private lookup returns null both for an unknown UID and after a logged fetch
        // failure, so both land in the not-found branch; only StoreClosedException escapes to the
        // caller.
        Message msg = getMessageByUid(uid, f);
        if (msg == null) {
            // 关闭邮件文件夹
            f.close(true);
            // 关闭邮箱服务器连接
            store.close();
            return mail;
        }
        mail = new MailReceiver(
                (MimeMessage) msg, Long.toString(f.getUID(msg)));

        return mail;
    }

    /**
     * 创建文件夹
     */
    public void createFolder(String folderName, MailCallback callback)
            throws MessagingException {
        // Folder operations connect through the imap store, as the message operations do.
        Store store = session.getStore(IMAP_PROTOCOL);
        // Connecting happens before the try, so a connection failure is thrown to the caller and
        // the callback's onError is not called.
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder rf = store.getDefaultFolder();
        try {
            Folder f = rf.getFolder(folderName);
            // The listener is attached before create so the creation event can reach it; success
            // is reported only through its onFolderCreated, never directly by this method.
            f.addFolderListener(new FolderCreateListener(this, callback, folderName));
            // HOLDS_MESSAGES requests a folder that can contain mail; a false result means the
            // folder was not created and is reported as a CREATE error.
            boolean result = f.create(Folder.HOLDS_MESSAGES);
            if (!result) {
                if (callback != null) {
                    callback.onError(FolderOption.CREATE.getType());
                }
            }
            System.out.println("MailHelper create folder " + result);
        } catch (Exception e) {
            LogUtil.error("MailHelper.class", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(FolderOption.CREATE.getType());
            }
        } finally {
            store.close();
        }
    }

    /**
     * 重命名文件夹
     *
     * @param sourceFolderFullName 源文件夹全名称
     * @param destFolderFullName   重命名文件夹全名称
     */
    public void renameFolder(String sourceFolderFullName, String destFolderFullName, MailCallback callback) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder rf = store.getDefaultFolder();
        try {
            Folder f = rf.getFolder(sourceFolderFullName);
            // The listener keeps the names exactly as passed in, e.g. "Work" and "Archive/Work",
            // and reports those through onFolderRenamed.
            f.addFolderListener(new FolderRenameListener(this, callback, sourceFolderFullName, destFolderFullName));
            // The destination is resolved from the default (root) folder, so destFolderFullName
            // must be a full path, not a name relative to the source folder.
            boolean result = f.renameTo(rf.getFolder(destFolderFullName));
            if (!result) {
                if (callback != null) {
                    callback.onError(FolderOption.RENAME.getType());
                }
            }
            System.out.println("MailHelper rename folder " + result);
        } catch (Exception e) {
            LogUtil.error("MailHelper.class", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(FolderOption.RENAME.getType());
            }
        } finally {
            store.close();
        }
    }

    /**
     * 删除文件夹
     */
    public void deleteFolder(String folderName, MailCallback callback) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder rf = store.getDefaultFolder();
        try {
            Folder f = rf.getFolder(folderName);
            f.addFolderListener(new FolderDeleteListener(this, callback, folderName));
            // Passing true deletes the folder together with any subfolders it contains.
            boolean result = f.delete(true);
            System.out.println("MailHelper delete folder " + result);
            if (!result) {
                if (callback != null) {
                    callback.onError(FolderOption.DELETE.getType());
                }
            }
        } catch (Exception e) {
            LogUtil.error("MailHelper.class", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(FolderOption.DELETE.getType());
            }
        } finally {
            store.close();
        }
    }

    /**
     * 设置邮件标记
     */
    public void setMessageFlag(String folderName, int msgno, Flag flag) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder f = store.getFolder(folderName);
        // READ_WRITE is required because setting a flag changes the message on the server.
        f.open(Folder.READ_WRITE);
        Message msg = f.getMessage(msgno);
        if (msg != null) {
            // The flag is only ever set to true here; because the folder is then closed with
            // expunge enabled, passing Flag.DELETED removes the message when the method returns.
            msg.setFlag(flag, true);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 根据UID设置邮件标记
     */
    public void setMessageFlagByUid(String folderName, long uid, Flag flag) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        IMAPFolder f = (IMAPFolder) store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        // getMessageByUID yields null for a UID not present in the folder, so an unknown UID
        // leaves the folder untouched.
        Message msg = f.getMessageByUID(uid);
        if (msg != null) {
            msg.setFlag(flag, true);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 批量设置邮件标记
     */
    public void setMessagesFlag(String folderName, int[] msgnos, Flag flag) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder f = store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        // The folder close is inside the try, but the store close sits in finally, so the store is
        // closed even when fetching or flagging throws.
        try {
            // The numbers are positions in the folder as opened here, e.g. {3, 5} flags the third
            // and fifth messages; numbers shift after an expunge, so stale numbers point at other
            // messages.
            Message[] msges = f.getMessages(msgnos);
            for (int i = 0; i < msges.length; i++) {
                msges[i].setFlag(flag, true);
            }
            // 关闭邮件文件夹
            f.close(true);
        } finally {
            // 关闭邮箱服务器连接
            store.close();
        }
    }

    /**
     * 根据UID批量设置邮件标记
     */
    public void setMessagesFlagByUid(String folderName, long[] uids, Flag flag) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        IMAPFolder f = (IMAPFolder) store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        // Each UID in the array maps to the message at the same index in the result.
        Message[] msges = f.getMessagesByUID(uids);
        for (int i = 0; i < msges.length; i++) {
            msges[i].setFlag(flag, true);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 清除已读标记
     */
    public void clearSeenFlag(String folderName, int msgno) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        Folder f = store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        Message msg = f.getMessage(msgno);
        Flags flags = msg.getFlags();
        // Checking SEEN first avoids a write to the server when the message is already unread.
        if (flags.contains(Flag.SEEN)) {
            msg.setFlag(Flag.SEEN, false);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 根据UID清除已读标记
     */
    public void clearSeenFlagByUid(String folderName, long uid) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        IMAPFolder f = (IMAPFolder) store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        Message msg = f.getMessageByUID(uid);
        // The null test must come first, since an unknown UID gives null and getFlags would then
        // fail; the flag is only written when it is actually set.
        if (msg != null && msg.getFlags().contains(Flag.SEEN)) {
            msg.setFlag(Flag.SEEN, false);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 清除已关注标记
     */
    public void clearFlaggedFlag(String folderName, int msgno) throws MessagingException {
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());

        Folder f = store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        Message msg = f.getMessage(msgno);
        Flags flags = msg.getFlags();
        // Same pattern as clearSeenFlag but for FLAGGED; a message that is not flagged causes no
        // write.
        if (flags.contains(Flag.FLAGGED)) {
            msg.setFlag(Flag.FLAGGED, false);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 根据UID清除已关注标记
     */
    public void clearFlaggedFlagByUid(String folderName, long uid) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        IMAPFolder f = (IMAPFolder) store.getFolder(folderName);
        f.open(Folder.READ_WRITE);
        Message msg = f.getMessageByUID(uid);
        if (msg != null && msg.getFlags().contains(Flag.FLAGGED)) {
            msg.setFlag(Flag.FLAGGED, false);
        }
        // 关闭邮件文件夹
        f.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 获取邮件
     */
    private Message getMessageByUid(long uid, IMAPFolder folder) throws StoreClosedException {
        Message msg = null;
        try {
            // StoreClosedException extends MessagingException, so it has to be caught first to be
            // rethrown; any other failure is logged and becomes a null result.
            msg = folder.getMessageByUID(uid);
        } catch (StoreClosedException e) {
            throw e;
        } catch (MessagingException e) {
            LogUtil.error("The messages could not be fetched from the server.", e.getMessage());
        } catch (Exception e) {
            LogUtil.error("An unexpected error occurd. " + e.getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return msg;
    }

    /**
     * 移动邮件
     */
    public void moveMessage(String sourceFolderName, int msgno, String destFolderName)
            throws MessagingException {
        // 使用IMAP协议连接到邮箱服务器
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        // 获取该邮箱地址上的源邮件文件夹
        Folder sourceFolder = store.getFolder(sourceFolderName);
        // The source must be writable because the copied originals are marked DELETED in it.
        sourceFolder.open(Folder.READ_WRITE);
        // 获取目的邮件文件夹（注意：该文件夹在邮箱上必须已存在）
        IMAPFolder destFolder = (IMAPFolder) store.getFolder(destFolderName);
        // A missing destination is not opened here, so no error is raised at this step, unlike
        // moveMessages.
        if (destFolder.exists()) {
            destFolder.open(Folder.READ_WRITE);
        }
        // Closing the source with expunge set is what removes the marked originals and completes
        // the move; an exception before that close skips the expunge, leaving the originals in
        // place.
        try {
            //获取源文件夹中指定邮件
            Message[] msgs = sourceFolder.getMessages(new int[]{msgno});
            // Copy comes before marking DELETED, so if copying throws, the source message stays
            // unmarked and is not lost.
            if (msgs.length != 0) {
                // 拷贝邮件
                sourceFolder.copyMessages(msgs, destFolder);
                // 把源文件夹中邮件打标“删除”
                sourceFolder.setFlags(msgs, new Flags(Flag.DELETED), true);
            }
            // 关闭邮件文件夹
            sourceFolder.close(true);
        } finally {
            // 关闭邮箱服务器连接
            store.close();
        }
    }

    /**
     * 根据UID移动邮件
     */
    public void moveMessageByUid(String sourceFolderName, long uid, String destFolderName) throws MessagingException {
        // 使用IMAP协议连接到邮箱服务器
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        // 获取该邮箱地址上的源邮件文件夹
        IMAPFolder sourceFolder = (IMAPFolder) store.getFolder(sourceFolderName);
        sourceFolder.open(Folder.READ_WRITE);
        // 获取目的邮件文件夹（注意：该文件夹在邮箱上必须已存在）
        IMAPFolder destFolder = (IMAPFolder) store.getFolder(destFolderName);
        if (destFolder.exists()) {
            destFolder.open(Folder.READ_WRITE);
        }
        // Wrapping the single message in an array lets it use the same copy-then-flag steps as the
        // number-based moves.
        try {
            // 通过UID获得源文件夹中指定邮件
            Message msg = sourceFolder.getMessageByUID(uid);
            // 判断msg是否已经被移动或删除，如果是，则忽略，否则进行移动操作
            if (msg != null && !msg.isExpunged()) {
                // 拷贝邮件到目标文件夹
                sourceFolder.copyMessages(new Message[]{msg}, destFolder);
                // 把源文件夹中邮件打标“删除”
                sourceFolder.setFlags(new Message[]{msg}, new Flags(Flag.DELETED), true);
            }
            // 关闭邮件文件夹
            sourceFolder.close(true);
        } finally {
            // 关闭邮箱服务器连接
            store.close();
        }
    }

    /**
     * 批量移动邮件
     */
    public void moveMessages(String sourceFolderName, int[] msgnos, String destFolderName) throws MessagingException {
        // 使用IMAP协议连接到邮箱服务器
        Store store = session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        // 获取该邮箱地址上的源邮件文件夹
        Folder sourceFolder = store.getFolder(sourceFolderName);
        sourceFolder.open(Folder.READ_WRITE);
        // 获取目的邮件文件夹（注意：该文件夹在邮箱上必须已存在）
        Folder destFolder = store.getFolder(destFolderName);
        // The destination is opened unconditionally, so a missing destination folder throws here,
        // before any message is copied.
        destFolder.open(Folder.READ_WRITE);
        //获取源文件夹中指定邮件
        Message[] msgs = sourceFolder.getMessages(msgnos);
        // An empty msgnos array copies nothing, yet the source is still closed with expunge, which
        // also removes any messages already marked DELETED there.
        if (msgs.length != 0) {
            // 拷贝邮件
            sourceFolder.copyMessages(msgs, destFolder);
            // 把源文件夹中邮件打标“删除”
            sourceFolder.setFlags(msgs, new Flags(Flag.DELETED), true);
        }
        // 关闭邮件文件夹
        sourceFolder.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }

    /**
     * 根据UID批量移动邮件
     */
    public void moveMessagesByUid(String sourceFolderName, long[] uids, String destFolderName) throws MessagingException {
        // 使用IMAP协议连接到邮箱服务器
        IMAPStore store = (IMAPStore) session.getStore(IMAP_PROTOCOL);
        store.connect(AppConfig.currentAccount.getServerName(),
                AppConfig.currentAccount.getLoginName(),
                AppConfig.currentAccount.getPassword());
        // 获取该邮箱地址上的源邮件文件夹
        IMAPFolder sourceFolder = (IMAPFolder) store.getFolder(sourceFolderName);
        sourceFolder.open(Folder.READ_WRITE);
        // 获取目的邮件文件夹（注意：该文件夹在邮箱上必须已存在）
        Folder destFolder = store.getFolder(destFolderName);
        // As in moveMessages, a missing destination makes this open throw before anything is
        // copied.
        destFolder.open(Folder.READ_WRITE);
        //获取源文件夹中指定邮件
        Message[] msgs = sourceFolder.getMessagesByUID(uids);
        // Messages are found by UID, so the selection does not depend on message numbers that
        // shift between calls.
        if (msgs.length != 0) {
            // 拷贝邮件
            sourceFolder.copyMessages(msgs, destFolder);
            // 把源文件夹中邮件打标“删除”
            sourceFolder.setFlags(msgs, new Flags(Flag.DELETED), true);
        }
        // 关闭邮件文件夹
        sourceFolder.close(true);
        // 关闭邮箱服务器连接
        store.close();
    }
}
