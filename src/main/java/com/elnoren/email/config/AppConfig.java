package com.elnoren.email.config;

import com.elnoren.email.bean.ServerInfo;

import javax.mail.Session;

/**
 * The app-wide mail state: the logged-in mail account and its servers, the mail session, the
 * folder names, the page size and the handler message codes. The login flow fills the account
 * fields (ServerConfigHelper) and the session (the login callbacks).
 */
public class AppConfig {

    /** Mails per list page. */
    public static final int PAGE_SIZE = 20;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    // Default folders of an account: the name on the server (and in FolderTable) and the type
    // code in FolderTable (custom folders are type 100).
    public static final String FOLDER_INBOX = "INBOX";
    public static final String FOLDER_SENT = "Sent";
    public static final String FOLDER_TRASH = "Trash";
    public static final String FOLDER_DRAFTS = "Drafts";
    public static final String FOLDER_JUNK = "Junk";
    public static final String FOLDER_OUTBOX = "Outbox";
    public static final int TYPE_INBOX = 1;
    public static final int TYPE_SENT = 2;
    public static final int TYPE_TRASH = 3;
    public static final int TYPE_DRAFTS = 4;
    public static final int TYPE_JUNK = 5;
    public static final int TYPE_OUTBOX = 6;

    public static final String HOME_FOLDER = FOLDER_INBOX;
    public static final String DEFAULT_FOLDER = FOLDER_INBOX;
    public static final String TRASH_FOLDER = FOLDER_TRASH;
    public static final String DELETED_FOLDER_NAME = FOLDER_TRASH;
    public static final String DRAFT_FOLDER = FOLDER_DRAFTS;
    public static String draftFolderName = FOLDER_DRAFTS;
    public static String sentFolderName = FOLDER_SENT;

    /** SMTP settings of the current account. */
    public static ServerInfo sendServerInfo;
    /**
     * IMAP (or POP3) settings of the current account. currentAccount, currentUser and
     * receiveAccount are the names the IMAP helpers read it under; ServerConfigHelper sets all four
     * to the same object.
     */
    public static ServerInfo receiveServerInfo;
    public static ServerInfo currentAccount;
    public static ServerInfo currentUser;
    public static ServerInfo receiveAccount;

    /** The mail session of the current account, as the successful login check hands it over. */
    public static Session mailSession;

    /** True when the mail tables live in the host app's database (DatabaseHelper). */
    private static boolean sharedDb = false;

    public static boolean isSharedDb() {
        return sharedDb;
    }

    public static boolean isSharedDatabase() {
        return isSharedDb();
    }

    // Handler message codes. A code posted under one name and handled under another name gets
    // the same value; the codes handled by one handler differ. None is 0, 1, 100 or 101 (the
    // detail screen's own codes).
    public static final int MSG_UIDS_LOADED = 1001;
    public static final int MSG_UID_LIST = MSG_UIDS_LOADED;
    public static final int MSG_UID_LIST_LOADED = MSG_UIDS_LOADED;
    public static final int MSG_LOCAL_CLEANED = 1002;
    public static final int MSG_DELETE_LOCAL_DONE = MSG_LOCAL_CLEANED;
    public static final int MSG_UIDS_CHECKED = MSG_LOCAL_CLEANED;
    public static final int MSG_MISSING_MAIL_DELETED = MSG_LOCAL_CLEANED;
    public static final int MSG_NEW_MAIL_RECEIVERS = 1003;
    public static final int MSG_NEW_MAIL = MSG_NEW_MAIL_RECEIVERS;
    public static final int MSG_NEW_MAILS_FETCHED = MSG_NEW_MAIL_RECEIVERS;
    public static final int MSG_NEW_MAIL_LOADED = MSG_NEW_MAIL_RECEIVERS;
    public static final int MSG_NEW_MAIL_SAVED = 1004;
    public static final int MSG_REFRESH_DONE = MSG_NEW_MAIL_SAVED;
    public static final int MSG_NEW_MAILS_REFRESHED = MSG_NEW_MAIL_SAVED;
    public static final int MSG_LOCAL_REFRESH_DONE = 1005;
    public static final int MSG_FETCH_DONE = MSG_LOCAL_REFRESH_DONE;
    public static final int MSG_LOCAL_REFRESHED = MSG_LOCAL_REFRESH_DONE;
    public static final int MSG_DETAIL_FETCHED = MSG_LOCAL_REFRESH_DONE;
    public static final int MSG_MESSAGE_UPDATED = 1006;
    public static final int MSG_MAIL_DETAIL = MSG_MESSAGE_UPDATED;
    public static final int MSG_REFRESH_ITEM = MSG_MESSAGE_UPDATED;
    public static final int MSG_MARK_SEEN_SUCCESS = 1007;
    public static final int MSG_MARK_SEEN_OK = MSG_MARK_SEEN_SUCCESS;
    public static final int MSG_MARK_SEEN_FAILED = 1008;
    public static final int MSG_MARK_UNSEEN_SUCCESS = 1009;
    public static final int MSG_CLEAR_SEEN_OK = MSG_MARK_UNSEEN_SUCCESS;
    public static final int MSG_MARK_UNSEEN_FAILED = 1010;
    public static final int MSG_CLEAR_SEEN_FAILED = MSG_MARK_UNSEEN_FAILED;
    public static final int MSG_DELETE_SUCCESS = 1011;
    public static final int MSG_DELETE_OK = MSG_DELETE_SUCCESS;
    public static final int MSG_DELETE_FAILED = 1012;
    public static final int MSG_DELETE_RECORD = MSG_DELETE_FAILED;
    public static final int MSG_MOVE_SUCCESS = 1013;
    public static final int MSG_MOVE_OK = MSG_MOVE_SUCCESS;
    public static final int MSG_MOVE_FAILED = 1014;
    public static final int MSG_MARK_ALL_READ = 1015;
    public static final int MSG_BATCH_READ = MSG_MARK_ALL_READ;
    public static final int MSG_BATCH_MARKED = 1016;
    public static final int MSG_BATCH_STAR = MSG_BATCH_MARKED;
    public static final int MSG_BATCH_DELETED = 1017;
    public static final int MSG_BATCH_DELETE = MSG_BATCH_DELETED;
    public static final int MSG_BATCH_DELETE_FAILED = 1018;
    public static final int MSG_OPERATION_FAILED = MSG_BATCH_DELETE_FAILED;
    public static final int MSG_DELETED = 1019;
    public static final int MSG_EMAIL_DELETED = MSG_DELETED;
    public static final int MSG_ATTACHMENTS = 1020;
    public static final int MSG_ATTACHMENTS_LOADED = MSG_ATTACHMENTS;
    public static final int MSG_READ = 1021;
    public static final int MSG_MARK_READ = MSG_READ;
    public static final int MSG_ERROR = 1022;
    public static final int MSG_LOAD_FINISHED = 1023;
    public static final int MSG_MAILS_FETCHED = 1024;
    public static final int MSG_MAILS_SAVED = 1025;
    public static final int MSG_MAILS_UPDATED = 1026;
}
