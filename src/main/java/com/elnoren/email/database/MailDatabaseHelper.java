/*
 * Creates and migrates the SQLite schema for mail accounts, servers, folders, mails, attachments,
 * a failed-operation queue and account bindings, and hands out one shared helper. onCreate issues
 * CREATE TABLE IF NOT EXISTS for each table, so running it again leaves existing tables untouched.
 * onUpgrade applies its version blocks in order from the stored version. closeDatabase closes the
 * shared connection and clears the singleton, so the next getInstance builds a fresh helper.
 */
package com.elnoren.email.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elnoren.email.dao.DbSchema;
import com.elnoren.email.utils.LogUtil;

public class MailDatabaseHelper extends SQLiteOpenHelper implements DbSchema {

    private static final String LOG_TAG          = "MyHelper.class";
    /**
     * SQLiteOpenHelper stores this number in the database file. When the stored number is lower,
     * the framework calls onUpgrade with that number as oldVersion and 3 as newVersion.
     */
    private static final int    DATABASE_VERSION = 3;

    /**
     * Set only by getInstance and cleared only by closeDatabase. The public constructors do not
     * touch it.
     */
    private          static MailDatabaseHelper   instance;

    /**
     * Used only by the Context constructor. The DatabaseHelper constructor opens
     * DatabaseHelper.DATABASE_NAME instead.
     */
    private static String DATABASE_NAME     = "elnoren_mail.db";
    /**
     * The lowercase names and the uppercase constants spell the same tables. In this class only
     * failQueueTable and ACCOUNT_BIND_TABLE feed into SQL.
     */
    public  static String accountTable      = "AccountTable";
    public  static String folderTable       = "FolderTable";
    public  static String mailTable         = "MailTable";
    public  static String serverTable       = "ServerTable";
    public  static String attachmentTable   = "AttachmentTable";
    public  static String failQueueTable    = "FailQueueTable";
    public  static final String ACCOUNT_BIND_TABLE = "AccountBindTable";
    public  static final String MAIL_TABLE       = "MailTable";
    public  static final String FOLDER_TABLE     = "FolderTable";
    public  static final String ATTACHMENT_TABLE = "AttachmentTable";

    public MailDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The mail tables inside the host app's database. */
    public MailDatabaseHelper(DatabaseHelper helper) {
        // Opens DatabaseHelper's file with this class's DATABASE_VERSION. onCreate and onUpgrade
        // here therefore run against the version stored in that file.
        super(helper.context, DatabaseHelper.DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads cannot each create a helper. It always uses the Context
     * constructor with the application context.
     */
    public static synchronized MailDatabaseHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new MailDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS AccountTable (uid INTEGER primary key autoincrement, loginName TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ServerTable"
                + " (loginName  TEXT, password TEXT, connectionType  INTEGER ,serverName TEXT, port INTEGER, authType INTEGER, authToken TEXT, protocol INTEGER, uid INTEGER, FOREIGN KEY(uid) REFERENCES AccountTable(uid))");

        db.execSQL("CREATE TABLE IF NOT EXISTS FolderTable"
                + " (\n"
                + "                    folderId INTEGER PRIMARY KEY autoincrement, uid INTEGER, \n"
                + "                    folderName TEXT, \n"
                + "                    unReadMailCount INTEGER,\n"
                + "                    type INTEGER, \n"
                + "                    FOREIGN KEY(uid) REFERENCES AccountTable(uid)" + ")");

        // dateTime is declared TimeStamp, which SQLite maps to NUMERIC affinity, so stored longs
        // stay numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS MailTable"
                + " (\n"
                + "mailID INTEGER  PRIMARY KEY autoincrement, \n"
                + "uid INTEGER, \n"
                + "folderId INTEGER, \n"
                + "isStar INTEGER, \n"
                + "isEnvelope INTEGER, \n"
                + "subject TEXT, \n"
                + "fromAdd TEXT, \n"
                + "toAdd TEXT, \n"
                + "cc TEXT, \n"
                + "bcc TEXT, \n"
                + "body TEXT, \n"
                + "textBody TEXT, \n"
                + "msgId TEXT, \n"
                + "msgUid TEXT, \n"
                + "isHasAttach INTEGER, \n"
                + "msgnum INTEGER, \n"
                + "isHtml INTEGER, \n"
                + "data BLOB, \n"
                + "attachmentId TEXT, \n"
                + "dateTime TimeStamp, \n"
                + "isRead INTEGER, \n"
                + "action INTEGER, \n"
                + "status INTEGER, \n"
                + "error BLOB"
                + "\n" + ")");

        // No primary key. Rows link to a mail only through the msgId text, so one msgId can have
        // several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS AttachmentTable ( msgId TEXT, localPath TEXT, attachName TEXT, remoteUrl TEXT, favorite INTEGER)");

        // No key either, so the same failed operation can be queued more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable"
                + " (\n"
                + "uid INTEGER, \n"
                + "folderId INTEGER, \n"
                + "msgId TEXT, \n"
                + "msgUid TEXT, \n"
                + "isHasAttach INTEGER, \n"
                + "optType INTEGER, \n"
                + "type INTEGER, \n"
                + "optParam1 TEXT, \n"
                + "optParam2 TEXT, \n"
                + "optParam3 TEXT, \n"
                + "optParam4 TEXT, \n"
                + "optParam5 TEXT, \n"
                + "optCount INTEGER, \n"
                + "failTime INTEGER, \n"
                + "lastOptTime INTEGER"
                + "\n" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + ACCOUNT_BIND_TABLE
                + " (\n"
                + "uid INTEGER, \n"
                + "studyUid TEXT, \n"
                + "loginName TEXT, \n"
                + "isDelete INTEGER, \n"
                + "isCurrent INTEGER "
                + "\n" + ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {


        // Databases older than version 2 rerun onCreate. Because of IF NOT EXISTS, only missing
        // tables are added, and existing tables keep their old columns.
        if (oldVersion < 2) {
            LogUtil.log(LOG_TAG, "当oldVersion < 2 oldVersion = " + oldVersion + "newVersion= " + newVersion + "db Current Version " + db.getVersion());
            onCreate(db);
        }
        // Adds the two tables that version 2 databases lack. A database coming from version 1
        // already got them from onCreate above, so these statements do nothing there.
        if (oldVersion < 3) {
            LogUtil.log(LOG_TAG, "当oldVersion < 3 oldVersion = " + oldVersion + "newVersion= " + newVersion + "db Current Version " + db.getVersion());
            db.execSQL("CREATE TABLE IF NOT EXISTS " + ACCOUNT_BIND_TABLE
                    + " (\n"
                    + "uid INTEGER, \n"
                    + "studyUid TEXT, \n"
                    + "loginName TEXT, \n"
                    + "isDelete INTEGER, \n"
                    + "isCurrent INTEGER "
                    + "\n" + ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable"
                    + " (\n"
                    + "uid INTEGER, \n"
                    + "folderId INTEGER, \n"
                    + "msgId TEXT, \n"
                    + "msgUid TEXT, \n"
                    + "isHasAttach INTEGER, \n"
                    + "optType INTEGER, \n"
                    + "type INTEGER, \n"
                    + "optParam1 TEXT, \n"
                    + "optParam2 TEXT, \n"
                    + "optParam3 TEXT, \n"
                    + "optParam4 TEXT, \n"
                    + "optParam5 TEXT, \n"
                    + "optCount INTEGER, \n"
                    + "failTime INTEGER, \n"
                    + "lastOptTime INTEGER"
                    + "\n" + ")");
        }
        // Upgrades only start from versions below 3, so this block runs on every upgrade.
        if (oldVersion < 4) {
            LogUtil.log(LOG_TAG, "当oldVersion < 4 oldVersion = " + oldVersion + "newVersion= " + newVersion + "db Current Version " + db.getVersion());

            // Dropping before recreating discards every queued failure, so the table always comes
            // back empty with the current columns.
            db.execSQL("DROP TABLE IF EXISTS " + failQueueTable);
            db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable"
                    + " (\n"
                    + "uid INTEGER, \n"
                    + "folderId INTEGER, \n"
                    + "msgId TEXT, \n"
                    + "msgUid TEXT, \n"
                    + "isHasAttach INTEGER, \n"
                    + "optType INTEGER, \n"
                    + "type INTEGER, \n"
                    + "optParam1 TEXT, \n"
                    + "optParam2 TEXT, \n"
                    + "optParam3 TEXT, \n"
                    + "optParam4 TEXT, \n"
                    + "optParam5 TEXT, \n"
                    + "optCount INTEGER, \n"
                    + "failTime INTEGER, \n"
                    + "lastOptTime INTEGER"
                    + "\n" + ")");
        }

    }

    /**
     * Closes the singleton's database, which may differ from this object, and only logs any error.
     * getWritableDatabase can open the database just to close it. instance is cleared even if
     * closing failed.
     */
    public void closeDatabase() {
        if (instance != null) {
            try {
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
            }
            instance = null;
        }
    }
}
