/*
 * Stores and reads cached mail for the current account in SQLite. Every query is scoped by an
 * account id, read from the "spConfigInfo" preferences under "sp_uid", and by a folder id that
 * getFolderId looks up from a folder name. Sync code passes MailReceiver objects to the upsert
 * helpers, which write header rows flagged isEnvelope=1. The update-by-msgnum and update-by-msgUid
 * methods later add recipients, bodies, flags and attachment rows and set the flag to 0. Read
 * methods turn rows back into Email objects, loading body fields and attachments only for rows
 * whose isEnvelope is 0. The isRead column packs read and reply state into one ReadReplyStatus
 * code, and most public methods open a handle, do their work and close it before returning.
 */
package com.elnoren.email.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.SyncState;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.database.DatabaseHelper;
import com.elnoren.email.database.MailDatabaseHelper;
import com.elnoren.email.enums.ReadReplyStatus;
import com.elnoren.email.enums.TypeSearch;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.NetworkUtil;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.internet.InternetAddress;

/**
 * Implements DbSchema, which supplies the COLUMNS array of column names that getFolders reads.
 * Methods marked synchronized exclude only each other on this one instance. The unsynchronized
 * read methods, and any other MailInfoModel, can run alongside them.
 */
public class MailInfoModel implements DbSchema {
    /**
     * Opens the mail, folder and attachment tables. The constructor builds it either on top of
     * dbHelper or from the context alone.
     */
    private MailDatabaseHelper database;
    /**
     * Preference store that getUnreadCount, markInboxRead and getLastReceiveTime read without
     * creating their own. Several query methods replace it with a new store, and every assignment
     * uses the "spConfigInfo" name, so it keeps reading the same preferences.
     */
    private PreferenceStore spConfig;
    private static final String MAIL_INFO_TAG = "MailInfoModel";
    /**
     * Used to build the per-call PreferenceStore instances and for the network check in
     * runInBackground.
     */
    Context context;
    /**
     * Created in both modes; only the shared-database mode passes it on to MailDatabaseHelper.
     */
    private DatabaseHelper dbHelper;

    /**
     * AppConfig.isSharedDatabase() decides where the mail tables live. They sit either behind the
     * same DatabaseHelper that is built here, or behind a MailDatabaseHelper made from the
     * context. dbHelper is created either way.
     */
    public MailInfoModel(Context context) {
        dbHelper = new DatabaseHelper(context);
        if (AppConfig.isSharedDatabase()) {
            database = new MailDatabaseHelper(dbHelper);
        } else {
            database = new MailDatabaseHelper(context);
        }
        this.context = context;
        spConfig = new PreferenceStore(context, "spConfigInfo");
    }

    /**
     * Upserts every mail as a header row inside one transaction. If any upsertMail call throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row written so far.
     * The exception then reaches the caller after the handle is closed. A null or empty list still
     * opens and closes the database and returns true, and every path that returns gives true.
     */
    public synchronized boolean saveMailList(List<MailReceiver> mails,
                                             String folderName) throws Exception {
        SQLiteDatabase db = database.getWritableDatabase();
        if (mails == null || mails.size() == 0) {
            db.close();
            return true;
        }
        db.beginTransaction();
        try {
            for (int i = 0; i < mails.size(); i++) {
                upsertMail(mails.get(i), db, folderName);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Writes each mail with upsertMailNoEnvelope, which stores the same header columns but sets
     * isEnvelope to 0. No transaction wraps the loop, so each upsert commits on its own. An
     * exception partway leaves the earlier mails stored and skips the rest.
     */
    public synchronized boolean saveMailListNoTransaction(List<MailReceiver> mails,
                                                          String folderName) throws Exception {
        SQLiteDatabase db = database.getWritableDatabase();
        if (mails == null || mails.size() == 0) {
            db.close();
            return true;
        }
        for (int i = 0; i < mails.size(); i++) {
            upsertMailNoEnvelope(mails.get(i), db, folderName);
        }
        db.close();
        return true;
    }

    /**
     * Reports whether a row with this msgUid exists in the named folder of the current account.
     * getFolderId returns 0 for an unknown folder name, so the check then only finds rows stored
     * under folder id 0.
     */
    public boolean isMailExists(String msgUid, String folderName) {
        String query;
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);
        query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + " where uid='" + uid
                + "' and folderId='" + folderId
                + "' and msgUid='" + msgUid
                + "'";
        SQLiteDatabase db = this.database.getReadableDatabase();
        Cursor query1 = db.rawQuery(query, null);
        boolean exists = query1 != null && query1.getCount() > 0;
        if (query1 != null) {
            query1.close();
        }
        return exists;
    }

    /**
     * Finds the folder id for a name within account uid. The name is bound as an argument while
     * uid is spliced into the SQL text. With no match it returns 0. With several matches the while
     * loop keeps overwriting folderId, so the last row the cursor yields wins. Almost every other
     * method calls this first: a folder missing from FolderTable makes reads find nothing and
     * makes upserts store rows under folder id 0.
     */
    private int getFolderId(int uid, String folderName) {
        String query;
        int folderId = 0;
        query = "select * from " + MailDatabaseHelper.FOLDER_TABLE
                + " where uid='" + uid + "' and folderName=?";
        // 通过数据库根据uid 和定义的folderName 去查询出folderId
        SQLiteDatabase db;
        db = database.getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so a null folderName matches only
        // a folder literally named "null".
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(folderName)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                folderId = cursor.getInt(cursor.getColumnIndex("folderId"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return folderId;
    }

    /**
     * Lists the folders of account uid whose type column equals '100'. Each SyncState is built
     * from the columns named by COLUMNS entries 0, 1 and 3. It returns null, not an empty list,
     * when no folder matches, so callers must test for null.
     */
    public List<SyncState> getFolders(int uid) {
        String query = null;
        List<SyncState> folderList = null;
        query = "select * from " + MailDatabaseHelper.FOLDER_TABLE
                + " where uid='" + uid
                + "'and type= '100'";
        SQLiteDatabase db = this.database.getReadableDatabase();
        Cursor query1 = db.rawQuery(query, null);
        if (query1 != null && query1.getCount() > 0) {
            folderList = new ArrayList<>();
            while (query1.moveToNext()) {
                int aInt = query1.getInt(query1.getColumnIndex(COLUMNS[0]));
                String aString = query1.getString(query1.getColumnIndex(COLUMNS[1]));
                int aInt1 = query1.getInt(query1.getColumnIndex(COLUMNS[3]));
                SyncState mSyncState = new SyncState(aInt, aString, aInt1);
                folderList.add(mSyncState);
            }
        }
        query1.close();
        db.close();
        return folderList;
    }

    /**
     * Single-mail form of saveMailList with no transaction: one header upsert on a fresh writable
     * handle, which is then closed.
     */
    public synchronized boolean saveMail(MailReceiver email, String folderName) throws Exception {
        SQLiteDatabase db = database.getWritableDatabase();
        upsertMail(email, db, folderName);
        db.close();
        return true;
    }

    /**
     * Returns the largest msgUid stored in the named folder of the current account. An aggregate
     * query always yields exactly one row, so the getCount check passes even for an empty folder.
     * SQLite's MAX then gives NULL, and getString returns null for it.
     */
    public String getMaxMsgUid(String folderName) {
        SQLiteDatabase db = database.getReadableDatabase();
        String msgUid = null;
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        // get maxMsgUid
        String query = "select MAX(msgUid) from MailTable"
                + " where uid = '" + uid + "' and folderId = '" + getFolderId(uid, folderName) + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The result column carries the literal name "MAX(msgUid)" because the query gives the
            // expression no alias; adding an alias would require changing this lookup too.
            msgUid = cursor.getString(cursor.getColumnIndex("MAX(msgUid)"));
        }
        cursor.close();
        return msgUid;
    }

    /**
     * Fills in full content for a batch of existing rows, pairing emails.get(i) with msgnums[i].
     * msgnums must hold at least emails.size() entries, or the loop throws
     * ArrayIndexOutOfBoundsException. Each matched row gets recipients, bodies, star and HTML
     * flags, the combined read state and isEnvelope 0. Rows that do not exist are not inserted. No
     * transaction wraps the loop, so a failure midway leaves earlier mails updated.
     */
    public synchronized boolean updateMailsByMsgnum(List<MailReceiver> emails, String folderName, int[] msgnums) throws Exception {
        int isRead = 1;
        int isStar = 1;
        ContentValues cv;
        SQLiteDatabase db = database.getWritableDatabase();
        int isHtml = 0;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        // An empty list runs no iterations but still opens and closes the database; a null list
        // throws NullPointerException at size().
        for (int i = 0; i < emails.size(); i++) {
            MailReceiver mail = emails.get(i);
            cv = new ContentValues();
            // isNew() picks the read half of the code and isReply() the reply half. For example,
            // isNew true with isReply false gives READ_NO_REPLY, and isNew false with isReply true
            // gives NO_READ_REPLY. The read methods decode these four codes back into the seen and
            // reply flags.
            if (mail.isNew()) {
                isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else {
                isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
            // Each recipient list is joined into one string per column by
            // StringUtils.joinAddresses. The read methods split those strings back with
            // StringUtils.parseAddresses, so both must keep the same format.
            String toAdd = StringUtils.joinAddresses(mail.getMailAddress("to"));
            String ccAdd = StringUtils.joinAddresses(mail.getMailAddress("cc"));
            String bccAdd = StringUtils.joinAddresses(mail.getMailAddress("bcc"));
            cv.put("cc", ccAdd);
            cv.put("toAdd", toAdd);
            cv.put("bcc", bccAdd);
            if (mail.isStar()) {
                isStar = 1;
                cv.put("isStar", isStar);
            } else {
                isStar = 0;
                cv.put("isStar", isStar);
            }
            cv.put("body", mail.getMailContent());
            // getMailContent() fills body and getMailContent(0) fills textBody. searchMails with
            // TypeSearch.ALL matches keywords against both columns.
            cv.put("textBody", mail.getMailContent(0));
            // Reset for each mail so that an HTML mail earlier in the batch does not pass its flag
            // on to a plain one.
            isHtml = 0;
            if (mail.isHtml()) {
                isHtml = 1;
            }
            // Existing attachment rows for this message id are deleted before any reinsert.
            // Repeating the update therefore does not duplicate attachments, and a mail that no
            // longer reports attachments loses its old rows. Both the delete and the insert key on
            // msgId alone, so rows with the same message id in other folders or accounts share one
            // set of attachment rows.
            db.execSQL("delete from " + MailDatabaseHelper.ATTACHMENT_TABLE + " where msgId=?",
                    new Object[]{mail.getMessageID()});
            if (mail.hasAttach()) {
                // 有附件
                cv.put("isHasAttach", 1);
                // 向数据库批量插入attachment数据
                insertAttachments(db, mail);
            } else {
                cv.put("isHasAttach", 0);
            }
            // isEnvelope 0 tells every reader to load cc, bcc, bodies, flags and attachments from
            // this row. It is put twice with the same value, and ContentValues keeps a single
            // entry per key.
            cv.put("isEnvelope", 0);
            cv.put("isHtml", isHtml);
            // Cleared to an empty string; attachments are looked up by msgId in queryAttachments,
            // never through this column.
            cv.put("attachmentId", "");
            cv.put("isEnvelope", 0);
            cv.put("isRead", isRead);
            // action, status and error are reset to 0, 0 and empty on every content update; none
            // of the methods here read them back.
            cv.put("action", 0);
            cv.put("status", 0);
            cv.put("msgnum", mail.getMessageNumber());
            cv.put("error", "");
            // The WHERE clause matches the caller's msgnums[i], while the values set msgnum to
            // mail.getMessageNumber(). When the two differ, the row ends up renumbered. The
            // affected-row count is not checked, and the method returns true either way.
            db.update(MailDatabaseHelper.MAIL_TABLE, cv,
                    "uid=" + uid + " and msgnum=" + msgnums[i] + " and folderId=" + folderId, null);
        }
        db.close();
        return true;
    }

    /**
     * Same column writes as updateMailsByMsgnum, but each emails.get(i) is matched to its row
     * through msgUids[i], which must have at least emails.size() entries. The msgUid column is not
     * rewritten, so the row keeps its key while its msgnum is refreshed from the mail.
     */
    public synchronized boolean updateMailsByMsgUid(List<MailReceiver> emails, String folderName, long[] msgUids) throws Exception {
        int isRead = 1;
        int isStar = 1;
        ContentValues cv;
        SQLiteDatabase db = database.getWritableDatabase();
        int isHtml = 0;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        // Mails are handled one at a time on the same handle. An exception from insertAttachments
        // or the update ends the loop, leaving earlier mails updated and later ones untouched.
        for (int i = 0; i < emails.size(); i++) {
            MailReceiver mail = emails.get(i);
            cv = new ContentValues();
            if (mail.isNew()) {
                isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else {
                isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
            String toAdd = StringUtils.joinAddresses(mail.getMailAddress("to"));
            String ccAdd = StringUtils.joinAddresses(mail.getMailAddress("cc"));
            String bccAdd = StringUtils.joinAddresses(mail.getMailAddress("bcc"));
            cv.put("cc", ccAdd);
            cv.put("toAdd", toAdd);
            cv.put("bcc", bccAdd);
            // isStar is written from mail.isStar() on every content update. A star set locally
            // through updateStarStatus is therefore replaced whenever the same row is updated
            // again from a MailReceiver.
            if (mail.isStar()) {
                isStar = 1;
                cv.put("isStar", isStar);
            } else {
                isStar = 0;
                cv.put("isStar", isStar);
            }
            cv.put("body", mail.getMailContent());
            cv.put("textBody", mail.getMailContent(0));
            // Reset per mail for the same reason as in the msgnum batch form: the flag must not
            // leak from one mail to the next.
            isHtml = 0;
            if (mail.isHtml()) {
                isHtml = 1;
            }
            db.execSQL("delete from " + MailDatabaseHelper.ATTACHMENT_TABLE + " where msgId=?",
                    new Object[]{mail.getMessageID()});
            if (mail.hasAttach()) {
                // 有附件
                cv.put("isHasAttach", 1);
                // 向数据库批量插入attachment数据
                insertAttachments(db, mail);
            } else {
                cv.put("isHasAttach", 0);
            }
            cv.put("isEnvelope", 0);
            cv.put("isHtml", isHtml);
            cv.put("attachmentId", "");
            cv.put("isEnvelope", 0);
            cv.put("isRead", isRead);
            cv.put("action", 0);
            cv.put("status", 0);
            cv.put("msgnum", mail.getMessageNumber());
            cv.put("error", "");
            db.update(MailDatabaseHelper.MAIL_TABLE, cv,
                    "uid=" + uid + " and msgUid=" + msgUids[i] + " and folderId=" + folderId, null);
        }
        db.close();
        return true;
    }

    /**
     * Single-mail version of updateMailsByMsgnum. The msgnum argument selects the row, and the
     * mail supplies every written value, including a possibly different msgnum. isHtml starts at 0
     * on each call and is only raised when mail.isHtml() is true.
     */
    public synchronized boolean updateMailByMsgnum(MailReceiver mail, String folderName, int msgnum) throws Exception {
        int isRead = 1;
        int isStar = 1;
        ContentValues cv;
        SQLiteDatabase db = database.getWritableDatabase();
        int isHtml = 0;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        cv = new ContentValues();
        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }

        if (mail.isStar()) {
            isStar = 1;
            cv.put("isStar", isStar);
        } else {
            isStar = 0;
            cv.put("isStar", isStar);
        }
        String toAdd = StringUtils.joinAddresses(mail.getMailAddress("to"));
        String ccAdd = StringUtils.joinAddresses(mail.getMailAddress("cc"));
        String bccAdd = StringUtils.joinAddresses(mail.getMailAddress("bcc"));
        cv.put("cc", ccAdd);
        cv.put("toAdd", toAdd);
        cv.put("bcc", bccAdd);
        cv.put("body", mail.getMailContent());
        cv.put("textBody", mail.getMailContent(0));
        if (mail.isHtml()) {
            isHtml = 1;
        }
        // The attachment delete and reinsert run on the same handle before the mail row update. If
        // no row matches msgnum, the attachment rows for this message id are still replaced.
        db.execSQL("delete from " + MailDatabaseHelper.ATTACHMENT_TABLE + " where msgId=?",
                new Object[]{mail.getMessageID()});
        if (mail.hasAttach()) {
            // 有附件
            cv.put("isHasAttach", 1);
            // 向数据库批量插入attachment数据
            insertAttachments(db, mail);
        } else {
            cv.put("isHasAttach", 0);
        }
        cv.put("isEnvelope", 0);
        cv.put("isHtml", isHtml);
        cv.put("attachmentId", "");
        cv.put("isEnvelope", 0);
        cv.put("isRead", isRead);
        cv.put("action", 0);
        cv.put("status", 0);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("error", "");
        db.update(MailDatabaseHelper.MAIL_TABLE, cv,
                "uid=" + uid + " and msgnum=" + msgnum + " and folderId=" + folderId, null);
        db.close();
        return true;
    }

    /**
     * Single-mail version keyed by msgUid within the current account and folder. Apart from the
     * key, it writes exactly the columns updateMailByMsgnum writes.
     */
    public synchronized boolean updateMailByMsgUid(MailReceiver mail, String folderName, long msgUid) throws Exception {
        int isRead = 1;
        int isStar = 1;
        ContentValues cv;
        SQLiteDatabase db = database.getWritableDatabase();
        int isHtml = 0;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        cv = new ContentValues();
        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }

        if (mail.isStar()) {
            isStar = 1;
            cv.put("isStar", isStar);
        } else {
            isStar = 0;
            cv.put("isStar", isStar);
        }
        String toAdd = StringUtils.joinAddresses(mail.getMailAddress("to"));
        String ccAdd = StringUtils.joinAddresses(mail.getMailAddress("cc"));
        String bccAdd = StringUtils.joinAddresses(mail.getMailAddress("bcc"));
        cv.put("cc", ccAdd);
        cv.put("toAdd", toAdd);
        cv.put("bcc", bccAdd);
        cv.put("body", mail.getMailContent());
        cv.put("textBody", mail.getMailContent(0));
        if (mail.isHtml()) {
            isHtml = 1;
        }
        // With no transaction, a failure inside insertAttachments leaves this message's old
        // attachment rows deleted and the mail row not yet updated.
        db.execSQL("delete from " + MailDatabaseHelper.ATTACHMENT_TABLE + " where msgId=?",
                new Object[]{mail.getMessageID()});
        if (mail.hasAttach()) {
            // 有附件
            cv.put("isHasAttach", 1);
            // 向数据库批量插入attachment数据
            insertAttachments(db, mail);
        } else {
            cv.put("isHasAttach", 0);
        }
        cv.put("isEnvelope", 0);
        cv.put("isHtml", isHtml);
        cv.put("attachmentId", "");
        cv.put("isEnvelope", 0);
        cv.put("isRead", isRead);
        cv.put("action", 0);
        cv.put("status", 0);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("error", "");
        // The row is found by account, folder and msgUid. A mail stored under another folder is
        // only reached when that folder's name is passed in.
        db.update(MailDatabaseHelper.MAIL_TABLE, cv,
                "uid=" + uid + " and msgUid=" + msgUid + " and folderId=" + folderId, null);
        db.close();
        return true;
    }


    /**
     * Records where an attachment file was stored, matching on attachName alone. Every attachment
     * row with that file name, under any message, gets the same localPath. A null attachment
     * returns before the database is opened, and the affected-row count is only logged.
     */
    public void updateAttachmentPath(Attachment attachment) {
        if (attachment == null) return;
        ContentValues contentValues = null;
        SQLiteDatabase db = this.database.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("localPath", attachment.getFilePath());
        int update = db.update(MailDatabaseHelper.ATTACHMENT_TABLE, contentValues, "attachName = ?", new String[]{attachment.getFileName()});
        LogUtil.debug(MAIL_INFO_TAG, String.valueOf(update));
        db.close();
    }

    /**
     * Inserts one attachment row per name in email.getAttachments(), pairing each name with the
     * same index of getAttachSizeList(). The size is stored as text in the remoteUrl column, which
     * queryAttachments parses back with Long.valueOf. Nothing is inserted unless both lists are
     * non-empty, even though the caller has already set isHasAttach to 1. The size list must be at
     * least as long as the name list. One ContentValues object is reused, which works because
     * every iteration puts the same three keys.
     */
    private synchronized void insertAttachments(SQLiteDatabase db, MailReceiver email)
            throws Exception {
        ContentValues attachmentCv = new ContentValues();
        ArrayList<String> attachments = email.getAttachments();
        ArrayList<Long> attachSizeList = email.getAttachSizeList();
        if (!CollectionUtils.isEmpty(attachments) && !CollectionUtils.isEmpty(attachSizeList)) {
            // Example: names a.pdf and b.png with sizes 1200 and 300 produce two rows, (msgId,
            // a.pdf, "1200") and (msgId, b.png, "300"). insertOrThrow makes a failed insert throw
            // rather than return -1.
            for (int i = 0; i < attachments.size(); i++) {
                attachmentCv.put("msgId", email.getMessageID());
                attachmentCv.put("attachName", attachments.get(i));
                attachmentCv.put("remoteUrl", String.valueOf(attachSizeList.get(i)));
                db.insertOrThrow(MailDatabaseHelper.ATTACHMENT_TABLE, null,
                        attachmentCv);
            }
        }
    }


    /**
     * Header upsert on a handle the caller already opened. Unlike saveMail, it neither opens nor
     * closes the database, so it can run inside the caller's loop on one handle, as deleteMails
     * does.
     */
    public synchronized boolean saveMailWithDb(MailReceiver email, String folderName, SQLiteDatabase db) throws Exception {
        upsertMail(email, db, folderName);
        return true;
    }

    /**
     * Writes the header columns of one mail and sets isEnvelope to 1. It inserts a row when none
     * exists for this account, folder and msgUid, and updates the row otherwise. Because the
     * update also writes isEnvelope 1, upserting a mail whose body was already stored makes
     * readers treat it as a header row again; the body columns stay in the row but are no longer
     * read back. The caller supplies and owns db.
     */
    private synchronized void upsertMail(MailReceiver mail,
                                         SQLiteDatabase db, String folderName) throws Exception {
        // This local shadows the field of the same name, so inside this method "database" means
        // the caller's handle, not the MailDatabaseHelper.
        SQLiteDatabase database = db;
        int isRead = 1;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        // The account id and folder id are looked up again for every mail, so saveMailList over n
        // mails makes n preference reads and n folder queries.
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }
        // 将邮件的各种信息存入数据库
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("folderId", folderId);
        cv.put("subject", mail.getSubject());
        // getFrom() is wrapped in a one-element array so the sender goes through the same
        // joinAddresses formatting as the recipients. Readers rebuild it with new
        // InternetAddress(String), which throws if the text holds more than one address.
        cv.put("fromAdd", StringUtils.joinAddresses(new InternetAddress[]{mail.getFrom()}));
        cv.put("toAdd", StringUtils.joinAddresses(mail.getMailAddress("to")));
        cv.put("isEnvelope", 1);
        //获取messageID
        String messageID = mail.getMessageID();
        cv.put("msgId", messageID);
        // dateTime is written with the fixed-width, zero-padded pattern yyyy-MM-dd HH:mm:ss, whose
        // text order equals time order. Every "order by dateTime desc" here depends on that, and
        // the readers parse it back with the same pattern. SimpleDateFormat without an explicit
        // zone uses the device's default time zone in both directions.
        cv.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mail.getSentDate()));
        cv.put("isRead", isRead);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("msgUid", mail.getUid());
        LogUtil.debug(MAIL_INFO_TAG, "msgID== " + messageID);
        // The existence check quotes the same String.valueOf form of mail.getUid() that the update
        // below binds as an argument, so both compare msgUid the same way.
        Cursor cursor = database.rawQuery("select * from " + MailDatabaseHelper.MAIL_TABLE
                + " where uid='" + uid + "' and folderId='" + folderId + "' and msgUid='" + mail.getUid() + "'", null);
        // This count decides between update and insert. Rows are never deleted here, so an
        // existing row keeps its mailID.
        if (cursor != null && cursor.getCount() > 0) {
            int update = database.update(MailDatabaseHelper.MAIL_TABLE, cv, "uid = ? and folderId = ? and msgUid = ?", new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(mail.getUid())});
            LogUtil.debug("update email ", String.valueOf(update));
        } else {
            // insertOrThrow raises SQLException on a constraint failure instead of returning -1;
            // inside saveMailList that exception rolls back the whole batch.
            long insertValue = database.insertOrThrow(MailDatabaseHelper.MAIL_TABLE, null, cv);
            LogUtil.debug("insert email ", String.valueOf(insertValue));
        }
        cursor.close();
    }

    /**
     * Same upsert as upsertMail, except isEnvelope is 0. It writes no body, cc, bcc or flag
     * columns, so readers take those columns as they already stand in the row, or as a fresh row
     * holds them.
     */
    private synchronized void upsertMailNoEnvelope(MailReceiver mail,
                                                   SQLiteDatabase db, String folderName) throws Exception {
        SQLiteDatabase database = db;
        int isRead = 1;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }
        // 将邮件的各种信息存入数据库
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("folderId", folderId);
        cv.put("subject", mail.getSubject());
        cv.put("fromAdd", StringUtils.joinAddresses(new InternetAddress[]{mail.getFrom()}));
        cv.put("toAdd", StringUtils.joinAddresses(mail.getMailAddress("to")));
        cv.put("isEnvelope", 0);
        //获取messageID
        String messageID = mail.getMessageID();
        cv.put("msgId", messageID);
        cv.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mail.getSentDate()));
        cv.put("isRead", isRead);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("msgUid", mail.getUid());
        LogUtil.debug(MAIL_INFO_TAG, "msgID== " + messageID);
        Cursor cursor = database.rawQuery("select * from " + MailDatabaseHelper.MAIL_TABLE
                + " where uid='" + uid + "' and folderId='" + folderId + "' and msgUid='" + mail.getUid() + "'", null);
        if (cursor != null && cursor.getCount() > 0) {
            int update = database.update(MailDatabaseHelper.MAIL_TABLE, cv, "uid = ? and folderId = ? and msgUid = ?", new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(mail.getUid())});
            LogUtil.debug("update email ", String.valueOf(update));
        } else {
            long insertValue = database.insertOrThrow(MailDatabaseHelper.MAIL_TABLE, null, cv);
            LogUtil.debug("insert email ", String.valueOf(insertValue));
        }
        cursor.close();
    }

    /**
     * Rewrites the header columns and sets isEnvelope to 1 on an existing row keyed by account,
     * folder and msgUid. Unlike upsertMail it never inserts, so a missing row leaves the table
     * unchanged and the logged count is 0.
     */
    private synchronized void updateMailOnly(MailReceiver mail,
                                             SQLiteDatabase db, String folderName) throws Exception {
        SQLiteDatabase database = db;
        int isRead = 1;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }
        // 将邮件的各种信息存入数据库
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("folderId", folderId);
        cv.put("subject", mail.getSubject());
        cv.put("fromAdd", StringUtils.joinAddresses(new InternetAddress[]{mail.getFrom()}));
        cv.put("toAdd", StringUtils.joinAddresses(mail.getMailAddress("to")));
        cv.put("isEnvelope", 1);
        //获取messageID
        String messageID = mail.getMessageID();
        cv.put("msgId", messageID);
        cv.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mail.getSentDate()));
        cv.put("isRead", isRead);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("msgUid", mail.getUid());
        LogUtil.debug(MAIL_INFO_TAG, "msgID== " + messageID);
        int update = database.update(MailDatabaseHelper.MAIL_TABLE, cv, "uid = ? and folderId = ? and msgUid = ?", new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(mail.getUid())});
        LogUtil.debug("update email ", String.valueOf(update));
    }

    /**
     * For each mail, removes every row with its message id in the current account and folder, then
     * writes it back through saveMailWithDb as a header row. Per mail, the result is a new row
     * with a new mailID and isEnvelope 1, holding only header columns. Attachment rows keyed by
     * msgId are not touched. A null or empty list returns true before the database is opened.
     */
    public synchronized boolean deleteMails(List<MailReceiver> emails, String folderName) throws Exception {
        if (emails == null || emails.size() == 0) {
            return true;
        }
        SQLiteDatabase database = this.database.getWritableDatabase();
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        for (int i = 0; i < emails.size(); i++) {
            MailReceiver email = emails.get(i);
            database.execSQL("delete from " + MailDatabaseHelper.MAIL_TABLE
                    + " where uid='" + uid + "' and "
                    + "folderId='" + folderId + "' and msgId=?",
                    new Object[]{email.getMessageID()});
            // saveMailWithDb reuses this open handle, so the delete and the reinsert share it. The
            // handle is closed once, after the loop.
            saveMailWithDb(email, folderName, database);
        }
        database.close();
        return true;
    }

    /**
     * Deletes by the row's own mailID key, with no account or folder filter. Attachment rows for
     * the message stay in place. Returns true whether or not a row matched.
     */
    public boolean deleteMailById(int mailId) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        database.execSQL("delete from " + MailDatabaseHelper.MAIL_TABLE
                + " where mailID='" + mailId + "'");
        database.close();
        return true;
    }

    /**
     * Stores isRead exactly as given, so the caller must pass one of the ReadReplyStatus codes.
     * Unlike updateReadStatusByMailId, it does not map read and reply flags.
     */
    public boolean updateReadStatusById(int mailId, int isRead) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", isRead);
        database.update(MailDatabaseHelper.MAIL_TABLE, cv, "mailID=" + mailId, null);
        database.close();
        return true;
    }

    /**
     * Maps a plain read flag onto the combined read/reply code, taking the reply half from the
     * Email. With isReplysign() true, 1 becomes READ_REPLY and 0 becomes NO_READ_REPLY. Without
     * it, 1 becomes READ_NO_REPLY and 0 becomes NO_READ_NO_REPLY. Any other value is stored
     * unchanged. The row is chosen by mailID.
     */
    public synchronized boolean updateReadStatusByMailId(Email email, int isRead) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (email.isReplysign()) {
            if (isRead == 1) {
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            } else if (isRead == 0) {
                isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
            }
        } else {
            if (isRead == 1) {
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else if (isRead == 0) {
                isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
        }
        cv.put("isRead", isRead);
        database.update(MailDatabaseHelper.MAIL_TABLE, cv, "mailID=" + email.getMailID(), null);
        database.close();
        return true;
    }

    /**
     * Same mapping as updateReadStatusByMailId, but the WHERE clause holds only msgnum. Every row
     * with that message number, in any folder or account, receives the new status.
     */
    public boolean updateReadStatusByMsgnum(Email email, int isRead) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (email.isReplysign()) {
            if (isRead == 1) {
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            } else if (isRead == 0) {
                isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
            }
        } else {
            if (isRead == 1) {
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else if (isRead == 0) {
                isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
        }
        cv.put("isRead", isRead);
        database.update(MailDatabaseHelper.MAIL_TABLE, cv, "msgnum=" + email.getMessageNum(), null);
        database.close();
        return true;
    }


    /**
     * Removes cached mails of the current account and folder whose msgUid is absent from
     * serverIds, a comma-separated list normalised by toQuotedIdList. If serverIds is null or
     * holds no ids, the list comes out empty. SQLite then evaluates "msgUid not in ()" as true for
     * every row, so the whole folder is emptied. Attachment rows are left in place.
     */
    public boolean deleteMissingMails(String serverIds, String folderName)
            throws Exception {
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过查询数据库 根据uid 和 folderName 查找出一条folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase database = this.database.getWritableDatabase();
        database.execSQL("delete from "
                + MailDatabaseHelper.MAIL_TABLE
                + " where uid='"
                + uid
                + "'" + " and folderId='"
                + folderId
                + "' "
                + "and msgUid not in("
                + toQuotedIdList(serverIds)
                + ")");
        database.close();
        return true;
    }

    /**
     * Splits on commas, trims each part, strips one pair of surrounding single quotes and skips
     * empty parts. Each remaining id is re-quoted with DatabaseUtils.sqlEscapeString, which wraps
     * it in single quotes and doubles any inside. Example: " 12,'34', ,x'y" gives
     * "'12','34','x''y'". A part "''" shrinks to an empty id and is skipped. Null input gives an
     * empty string.
     */
    private static String toQuotedIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids == null) {
            return sb.toString();
        }
        // split(",") drops trailing empty strings, and an empty input yields one empty part, which
        // the isEmpty check below skips.
        for (String part : ids.split(",")) {
            String id = part.trim();
            // Quotes are stripped only when present at both ends. A lone leading quote stays and
            // is escaped as part of the id, so "'7" becomes "'''7'".
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            if (id.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(id));
        }
        return sb.toString();
    }

    /**
     * Loads every cached mail of the named folder, newest first, through queryMails. An exception
     * from address or date parsing skips the log line and propagates.
     */
    public List<Email> getLocalMails(String folderName) throws Exception {
        List<Email> emails = queryMails(folderName);
        LogUtil.info("db_msg", "get local success ");
        return emails;
    }

    /**
     * page is a page index passed to queryMailsPage, which multiplies it by AppConfig.PAGE_SIZE.
     * See that method for how isFrombottom chooses between one page and every row before it.
     */
    public List<Email> getMailsPage(String folderName, int page, boolean isFrombottom) throws Exception {
        return queryMailsPage(folderName, page, isFrombottom);
    }
    /**
     * Unlike getMailsPage, offset here counts rows, not pages. The result is one page of
     * AppConfig.PAGE_SIZE rows starting after that many rows.
     */
    public List<Email> getMailsByOffset(String folderName, int offset) throws Exception {
        return queryMailsByOffset(folderName, offset);
    }
    /**
     * Reads one page of the folder, newest first, skipping offset rows. Rows map to Email objects
     * the same way as in queryMails, including a separate attachment query per full row that has
     * attachments.
     */
    private List<Email> queryMailsByOffset(String folderName, int offset) throws Exception {
        List<Email> emails = new ArrayList<Email>();
        // Replaces the spConfig field with a new store over the same file; getUnreadCount and the
        // other users of the field read through whichever instance was assigned last.
        spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过数据库根据uid 和定义的folderName 去查询出folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase db = database.getReadableDatabase();
        String whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                + folderId + "'";
        String query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + whereString + "  order by dateTime desc " + " limit '" + AppConfig.PAGE_SIZE + "' offset '" + offset + "'";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email email = new Email();
                // mailID is the table's own row key. updateStarStatus, updateReadStatusById,
                // updateReadStatusByMailId and deleteMailById select rows by it.
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                // fromAdd is parsed with new InternetAddress(String), which throws
                // AddressException on text it cannot parse. That aborts the whole page, because
                // the method declares throws Exception and catches nothing.
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor
                        .getString(cursor.getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                // Parsed with the same pattern upsertMail used to write it. A row whose text does
                // not match throws ParseException and fails the whole query.
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                email.setMsgUID(cursor.getString(cursor.getColumnIndex("msgUid")));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                // Reverses the packing done by the writers. A code matching none of the four
                // statuses leaves seen and reply at the Email defaults.
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                // Only full rows (isEnvelope 0) carry cc, bcc, bodies and flags. For header rows
                // those setters are skipped, so the star, HTML and attachment fields keep the
                // Email defaults.
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    email.setContent(cursor.getString(cursor.getColumnIndex("body")));
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        // Loaded with a second query on the same open handle for each row flagged
                        // isHasAttach, so a page with n such rows runs n extra queries.
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }

                } else {
                    email.setEnvelope(true);
                }

                emails.add(email);// 存入message列表中
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return emails;
    }


    /**
     * Searches one folder of the current account, newest first. type picks the columns through
     * TypeSearch: SUBJECT uses subject, RECIPIENT uses toAdd, SENDER uses fromAdd, and ALL matches
     * any of subject, fromAdd, toAdd, textBody and body. The keyword becomes %keyword% and is
     * bound as an argument, so quotes in it cannot change the SQL. Any % or _ it contains still
     * act as LIKE wildcards. SQLite's LIKE ignores case for ASCII letters only.
     */
    public List<Email> searchMails(String folderName, String keyword, int type) throws Exception {
        List<Email> emails = new ArrayList<Email>();
        spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过数据库根据uid 和定义的folderName 去查询出folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase db = database.getReadableDatabase();
        // An empty or null keyword returns null rather than an empty list, so callers must handle
        // both.
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        String whereString = null;
        String[] whereArgs = null;
        // 关键字作为绑定参数传入 like 条件
        String pattern = "%" + keyword + "%";
        if (type == TypeSearch.SUBJECT.getType()) {
            whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                    + folderId + "'" + "and subject like ?";
            whereArgs = new String[]{pattern};
        } else if (type == TypeSearch.ALL.getType()) {
            whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                    + folderId + "'" + "and (subject like ?" + "or fromAdd like ?" + "or "
                    + "toAdd like ?" + "or textBody like ?" + "or body like ?)";
            // One bound pattern per placeholder, in the order the five columns appear in the
            // clause.
            whereArgs = new String[]{pattern, pattern, pattern, pattern, pattern};
        } else if (type == TypeSearch.RECIPIENT.getType()) {
            whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                    + folderId + "'" + "and toAdd like ?";
            whereArgs = new String[]{pattern};
        } else if (type == TypeSearch.SENDER.getType()) {
            whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                    + folderId + "'" + "and fromAdd like ?";
            whereArgs = new String[]{pattern};
        }

        String query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + whereString + "  order by dateTime desc ";
        Cursor cursor = db.rawQuery(query, whereArgs);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email email = new Email();
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor
                        .getString(cursor.getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                email.setMsgUID(cursor.getString(cursor.getColumnIndex("msgUid")));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    email.setContent(cursor.getString(cursor.getColumnIndex("body")));
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    // Attachments are fetched only for rows that already matched the search;
                    // attachment names themselves are not searched.
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                emails.add(email);// 存入message列表中
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return emails;
    }

    /**
     * Filters in memory after loading the whole folder with queryMails. Header rows never have
     * setStar called, so they are kept only if the Email default counts as starred. The result is
     * never null.
     */
    public List<Email> getStarredMails(String folderName) throws Exception {
        List<Email> totalEmails = queryMails(folderName);
        List<Email> emails = new ArrayList<Email>();
        if (totalEmails == null || totalEmails.size() == 0) {
            return emails;
        }
        for (int i = 0; i < totalEmails.size(); i++) {
            Email email = totalEmails.get(i);
            if (email.isStar()) {
                emails.add(email);
            }
        }
        return emails;
    }

    /**
     * Same in-memory filter, keeping mails whose seen flag is false. Seen is set for rows with any
     * of the four status codes, header rows included, so unread header rows are returned too.
     */
    public List<Email> getUnreadMails(String folderName) throws Exception {
        List<Email> totalEmails = queryMails(folderName);
        List<Email> emails = new ArrayList<Email>();
        if (totalEmails == null || totalEmails.size() == 0) {
            return emails;
        }
        for (int i = 0; i < totalEmails.size(); i++) {
            Email email = totalEmails.get(i);
            if (!email.isSeen()) {
                emails.add(email);
            }
        }
        return emails;
    }

    /**
     * offset is a page index. With isFrombottom false the query returns one page: if PAGE_SIZE
     * were 20 and offset 3, LIMIT 20 OFFSET 60 yields the 61st to 80th newest rows. With
     * isFrombottom true it returns the first PAGE_SIZE*offset rows, here the newest 60, so offset
     * 0 yields no rows at all.
     */
    private List<Email> queryMailsPage(String folderName, int offset, boolean isFrombottom) throws Exception {
        List<Email> emails = new ArrayList<Email>();
        spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过数据库根据uid 和定义的folderName 去查询出folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase db = database.getReadableDatabase();
        String whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                + folderId + "'";
        String query;
        if (isFrombottom) {
            // Each bottom load fetches again every row up to the requested page, so the result
            // grows by PAGE_SIZE per step instead of returning only the new page.
            query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                    + whereString + "  order by dateTime desc " + " limit '" + AppConfig.PAGE_SIZE * offset + "'";
        } else {
            query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                    + whereString + "  order by dateTime desc " + " limit '" + AppConfig.PAGE_SIZE + "' offset '" + AppConfig.PAGE_SIZE * offset + "'";
        }
        if(isFrombottom){
            LogUtil.info(MAIL_INFO_TAG, "sql=== "+query);
        }else{
            LogUtil.debug(MAIL_INFO_TAG, "sql=== "+query);
        }
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email email = new Email();
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor
                        .getString(cursor.getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                email.setMsgUID(cursor.getString(cursor.getColumnIndex("msgUid")));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    email.setContent(cursor.getString(cursor.getColumnIndex("body")));
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                emails.add(email);// 存入message列表中
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return emails;
    }

    /**
     * Returns only header rows (isEnvelope '1') of the folder, newest first. The read runs inside
     * a transaction on the readable handle, which is marked successful and ended before the cursor
     * is closed.
     */
    public List<Email> getEnvelopes(String folderName) throws Exception {
        List<Email> emails = new ArrayList<Email>();
        spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过数据库根据uid 和定义的folderName 去查询出folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase db = database.getReadableDatabase();
        db.beginTransaction();
        String whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                + folderId + "'" + " and isEnvelope='1'";
        String query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + whereString + "  order by dateTime desc ";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email email = new Email();
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor
                        .getString(cursor.getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                email.setMsgUID(cursor.getString(cursor.getColumnIndex("msgUid")));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }

                // The WHERE clause already requires isEnvelope 1, so every row reaching this check
                // takes the else branch and comes back as an envelope without bodies or
                // attachments.
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    email.setContent(cursor.getString(cursor.getColumnIndex("body")));
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                emails.add(email);// 存入message列表中
                cursor.moveToNext();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return emails;
    }

    /**
     * Loads the entire folder in one query, newest first, with no limit; getLocalMails,
     * getStarredMails and getUnreadMails all rely on it. It opens the writable handle even though
     * it only reads.
     */
    private List<Email> queryMails(String folderName) throws Exception {
        List<Email> emails = new ArrayList<Email>();
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过数据库根据uid 和定义的folderName 去查询出folderId
        int folderId = getFolderId(uid, folderName);
        SQLiteDatabase db = database.getWritableDatabase();
        String whereString = " where uid='" + uid + "'" + " and folderId" + "='"
                + folderId + "'";
        String query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + whereString + "  order by dateTime desc ";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email email = new Email();
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor
                        .getString(cursor.getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                email.setMsgUID(cursor.getString(cursor.getColumnIndex("msgUid")));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    email.setContent(cursor.getString(cursor.getColumnIndex("body")));
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        // 查询附件
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }

                } else {
                    email.setEnvelope(true);
                }
                emails.add(email);// 存入message列表中
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return emails;
    }

    /**
     * Returns the attachment rows for a message id from any account or folder, in the order SQLite
     * yields them. The size comes from the remoteUrl column, where insertAttachments stored it as
     * text: "1200" becomes 1200L, an empty or null value leaves the size unset, and non-numeric
     * text throws NumberFormatException. The caller owns db; only the cursor is closed here. The
     * list is never null.
     */
    private ArrayList<Attachment> queryAttachments(SQLiteDatabase db,
                                                   String messageID) {
        String attachName, localPath, attachSize;
        ArrayList<Attachment> list = new ArrayList<>();

        String whereString = " where msgId=?";
        String query = "select * from " + MailDatabaseHelper.ATTACHMENT_TABLE
                + whereString + " ";
        Cursor attachmentCursor = db.rawQuery(query, new String[]{String.valueOf(messageID)});
        int count = attachmentCursor.getCount();
        if (attachmentCursor == null || count == 0) {
            attachmentCursor.close();
        }
        if (attachmentCursor.moveToFirst()) {
            for (int j = 0; j < count; j++) {
                Attachment attachment = new Attachment();
                attachName = attachmentCursor.getString(attachmentCursor
                        .getColumnIndex("attachName"));
                localPath = attachmentCursor.getString(attachmentCursor
                        .getColumnIndex("localPath"));
                attachSize = attachmentCursor.getString(attachmentCursor
                        .getColumnIndex("remoteUrl"));
                attachment.setFileName(attachName);
                attachment.setFilePath(localPath);
                if (!TextUtils.isEmpty(attachSize)) {
                    attachment.setAttachSize(Long.valueOf(attachSize));
                }
                list.add(attachment);
                attachmentCursor.moveToNext();
            }
        }
        attachmentCursor.close();
        return list;
    }

    /**
     * Looks up by message id alone, across accounts and folders. Every match is written into one
     * Email, so with several rows the last one the cursor yields wins. For full rows the
     * attachment flag is set but the list is not loaded, unlike in getMailByMsgnum and
     * getMailByMsgUid.
     */
    public Email getMailByMsgId(String messageID) throws Exception {
        String content;
        Email email = new Email();
        SQLiteDatabase db = this.database.getWritableDatabase();
        String whereString = " where msgId=?";
        String query = "select * from " + MailDatabaseHelper.MAIL_TABLE
                + whereString;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(messageID)});
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setMsgUID((cursor.getString(cursor.getColumnIndex("msgUid"))));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor.getString(cursor
                        .getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    content = cursor.getString(cursor.getColumnIndex("body"));
                    email.setContent(content);
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return email;
    }

    /**
     * Fetches the row with this message number in the named folder of the current account, loading
     * attachments for full rows. As in getMailByMsgId, several matches overwrite the same Email in
     * turn.
     */
    public Email getMailByMsgnum(int msgnum, String folderName) throws Exception {
        String content;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过查询数据库 根据uid 和 folderName 查找出一条folderId
        int folderId = getFolderId(uid, folderName);
        Email email = new Email();
        SQLiteDatabase db = this.database.getWritableDatabase();
        String whereString = " where uid = '" + uid + "' " +
                " and folderId = '" + folderId + "' "
                + " and msgnum = '" + msgnum + "'";
        String query = "select * from MailTable"
                + whereString;
        Cursor cursor = db.rawQuery(query,
                null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
            // A zero count marks the still-empty Email as an envelope, so its isEnvelope reading
            // says no full content is cached.
            email.setEnvelope(true);
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setMsgUID((cursor.getString(cursor.getColumnIndex("msgUid"))));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor.getString(cursor
                        .getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    content = cursor.getString(cursor.getColumnIndex("body"));
                    email.setContent(content);
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return email;
    }

    /**
     * Same lookup keyed by msgUid instead of msgnum. Being synchronized, it waits for any
     * synchronized write running on this instance.
     */
    public synchronized Email getMailByMsgUid(long msgUid, String folderName) throws Exception {
        String content;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        //通过查询数据库 根据uid 和 folderName 查找出一条folderId
        int folderId = getFolderId(uid, folderName);
        Email email = new Email();
        SQLiteDatabase db = this.database.getWritableDatabase();
        String whereString = " where uid = '" + uid + "' " +
                " and folderId = '" + folderId + "' "
                + " and msgUid = '" + msgUid + "'";
        String query = "select * from MailTable"
                + whereString;
        Cursor cursor = db.rawQuery(query,
                null);
        int count = cursor.getCount();
        if (cursor == null || count == 0) {
            cursor.close();
            email.setEnvelope(true);
        }
        if (cursor.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                email.setMailID(cursor.getInt(cursor.getColumnIndex("mailID")));
                email.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                email.setFolderId(cursor.getInt(cursor.getColumnIndex("folderId")));
                email.setMessageId(cursor.getString(cursor.getColumnIndex("msgId")));
                email.setMessageNum(cursor.getInt(cursor.getColumnIndex("msgnum")));
                email.setMsgUID((cursor.getString(cursor.getColumnIndex("msgUid"))));
                email.setFrom(new InternetAddress(cursor.getString(cursor
                        .getColumnIndex("fromAdd"))));
                email.setTo(StringUtils.parseAddresses(cursor.getString(cursor
                        .getColumnIndex("toAdd"))));
                email.setSubject(cursor.getString(cursor
                        .getColumnIndex("subject")));
                email.setSentdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("dateTime"))));
                int isEnvelop = cursor.getInt(cursor.getColumnIndex("isEnvelope"));
                // 读状态和回复状态
                int readStatus = cursor.getInt(cursor.getColumnIndex("isRead"));
                if (readStatus == ReadReplyStatus.READ_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(true);
                } else if (readStatus == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    email.setSeen(false);
                    email.setReplysign(false);
                } else if (readStatus == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                    email.setSeen(true);
                    email.setReplysign(false);
                }
                if (isEnvelop == 0) {
                    email.setEnvelope(false);
                    email.setCc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("cc"))));
                    email.setBcc(StringUtils.parseAddresses(cursor.getString(cursor
                            .getColumnIndex("bcc"))));
                    content = cursor.getString(cursor.getColumnIndex("body"));
                    email.setContent(content);
                    email.setTextContent(cursor.getString(cursor.getColumnIndex("textBody")));
                    if (cursor.getInt(cursor.getColumnIndex("isHtml")) == 1) {
                        email.setHtml(true);
                    } else {
                        email.setHtml(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isStar")) == 1) {
                        email.setStar(true);
                    } else {
                        email.setStar(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isHasAttach")) == 1) {
                        email.setHasAttachment(true);
                        ArrayList<Attachment> queryAttachments = queryAttachments(db,
                                email.getMessageId());
                        email.setAttachmentList(queryAttachments);
                    } else {
                        email.setHasAttachment(false);
                    }
                } else {
                    email.setEnvelope(true);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return email;
    }

    /**
     * Sets isStar for one row by mailID. book stays null because the selection has no
     * placeholders. The value is stored as given, and readers treat only 1 as starred.
     */
    public synchronized boolean updateStarStatus(int mailId,
                                                 int isStar) {
        String book[] = null;
        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String selection = null;
        cv.put("isStar", isStar);
        selection = "mailID=" + mailId;
        database.update(MailDatabaseHelper.MAIL_TABLE, cv, selection, book);
        database.close();
        return true;
    }

    /**
     * Counts inbox mails of the current account that carry either unread code, with or without
     * reply. The inbox folder name comes from the "sp_inbox_folder_name" preference through the
     * spConfig field. If that name is not in FolderTable, the folder id is 0. Every matching row
     * is selected only to read the cursor count.
     */
    public int getUnreadCount() {
        SQLiteDatabase db;
        int uid = spConfig.getInt("sp_uid");
        //string 为文件夹名字 通过uid
        int folderId = getFolderId(uid, spConfig.getString("sp_inbox_folder_name"));
        String query = "select * from "
                + MailDatabaseHelper.MAIL_TABLE
                + " where folderId = '" + folderId + "'"
                + " and uid = '" + uid + "' "
                + "and (isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' "
                + "or isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
        db = database.getReadableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Walks the unread inbox rows and flips each to its read counterpart while keeping the reply
     * half. NO_READ_NO_REPLY becomes READ_NO_REPLY, and NO_READ_REPLY becomes READ_REPLY. Each row
     * is updated separately by msgUid with no transaction, so an interruption leaves some rows
     * read and others not.
     */
    public void markInboxRead() {
        SQLiteDatabase db;
        int uid = spConfig.getInt("sp_uid");
        //string 为文件夹名字 通过uid
        int folderId = getFolderId(uid, spConfig.getString("sp_inbox_folder_name"));
        String query = "select * from "
                + MailDatabaseHelper.MAIL_TABLE
                + " where folderId = '" + folderId + "'"
                + " and uid = '" + uid + "' "
                + "and (isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' "
                + "or isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
        db = database.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String msgUid = cursor.getString(cursor.getColumnIndex("msgUid"));
                int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                ContentValues cv = new ContentValues();
                if (isRead == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
                } else if (isRead == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    isRead = ReadReplyStatus.READ_REPLY.getStatus();
                }
                cv.put("isRead", isRead);
                // The update binds uid, folder id and msgUid as strings, so every row sharing this
                // msgUid in the inbox is updated, not only the row the cursor is on.
                db.update(MailDatabaseHelper.MAIL_TABLE, cv, "uid = ? and folderId = ? and msgUid = ?", new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(msgUid)});
            }
        }
        cursor.close();
    }

    /**
     * Hands this model, the msgUid and the folder name to a MarkSeenTask run by
     * BackgroundExecutor, but only when NetworkUtil reports a network. Offline calls do nothing
     * and are not queued. The task takes msgUid before folderName, the reverse of this method's
     * parameter order.
     */
    private void runInBackground(String folderName, String msgUid) {
        if (NetworkUtil.isNetworkAvailable(context))
            BackgroundExecutor.execute(new MarkSeenTask(this, msgUid, folderName));
    }

    /**
     * Returns the newest inbox mail's dateTime as epoch milliseconds, parsed in the device's
     * default time zone, or 0 when the inbox holds no rows. The descending text sort picks the
     * newest row because of the fixed-width date format.
     */
    public long getLastReceiveTime() throws ParseException {
        long lastReceiveTime = 0;
        SQLiteDatabase db = this.database.getReadableDatabase();
        int uid = spConfig.getInt("sp_uid");
        String query = "select * from MailTable"
                + " where uid = '" + uid + "'"
                + " and folderId = '" + getFolderId(uid, spConfig.getString("sp_inbox_folder_name")) + "'"
                + " order by dateTime desc limit 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String lastReceiveTimeStr = cursor.getString(cursor.getColumnIndex("dateTime"));
            // A dateTime that does not fit the pattern throws ParseException, which this method
            // declares and passes to the caller.
            Date lastReceiveData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastReceiveTimeStr);
            lastReceiveTime = lastReceiveData.getTime();
        }
        cursor.close();
        return lastReceiveTime;
    }

    /**
     * Writes the same columns in the same way as updateMailByMsgnum, keyed by msgnum within the
     * current account and folder. isStar comes from mail.isStar() like every other written field.
     */
    public synchronized boolean updateMailByMsgnumStarred(MailReceiver mail, String folderName, int msgnum) throws Exception {
        int isRead = 1;
        int isStar = 1;
        ContentValues cv;
        SQLiteDatabase db = database.getWritableDatabase();
        int isHtml = 0;
        //string 为文件夹名字 通过uid
        PreferenceStore spConfig = new PreferenceStore(context, "spConfigInfo");
        int uid = spConfig.getInt("sp_uid");
        int folderId = getFolderId(uid, folderName);

        cv = new ContentValues();
        if (mail.isNew()) {
            isRead = mail.isReply() ? ReadReplyStatus.READ_REPLY.getStatus() : ReadReplyStatus.READ_NO_REPLY.getStatus();
        } else {
            isRead = mail.isReply() ? ReadReplyStatus.NO_READ_REPLY.getStatus() : ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
        }

        if (mail.isStar()) {
            isStar = 1;
            cv.put("isStar", isStar);
        } else {
            isStar = 0;
            cv.put("isStar", isStar);
        }
        String toAdd = StringUtils.joinAddresses(mail.getMailAddress("to"));
        String ccAdd = StringUtils.joinAddresses(mail.getMailAddress("cc"));
        String bccAdd = StringUtils.joinAddresses(mail.getMailAddress("bcc"));
        cv.put("cc", ccAdd);
        cv.put("toAdd", toAdd);
        cv.put("bcc", bccAdd);
        cv.put("body", mail.getMailContent());
        cv.put("textBody", mail.getMailContent(0));
        if (mail.isHtml()) {
            isHtml = 1;
        }
        db.execSQL("delete from " + MailDatabaseHelper.ATTACHMENT_TABLE + " where msgId=?",
                new Object[]{mail.getMessageID()});
        if (mail.hasAttach()) {
            // 有附件
            cv.put("isHasAttach", 1);
            // 向数据库批量插入attachment数据
            insertAttachments(db, mail);
        } else {
            cv.put("isHasAttach", 0);
        }
        cv.put("isEnvelope", 0);
        cv.put("isHtml", isHtml);
        cv.put("attachmentId", "");
        cv.put("isEnvelope", 0);
        cv.put("isRead", isRead);
        cv.put("action", 0);
        cv.put("status", 0);
        cv.put("msgnum", mail.getMessageNumber());
        cv.put("error", "");
        // The affected-row count is not examined; the method returns true whether or not a row
        // matched msgnum.
        db.update(MailDatabaseHelper.MAIL_TABLE, cv,
                "uid=" + uid + " and msgnum=" + msgnum + " and folderId=" + folderId, null);
        db.close();
        return true;
    }
}
