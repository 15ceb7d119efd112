/*
 * Every DDL string uses CREATE TABLE IF NOT EXISTS, so running it against a database that already
 * has the table leaves that table as it is. The column arrays are read by index in the DAOs, so
 * their order is part of the contract. For example, accountBindColumns[4] must stay isCurrent.
 * Interface fields are implicitly public static final, and classes implementing the interface use
 * them unqualified.
 */
package com.elnoren.email.dao;

/**
 * Database Table DDL And Raw Column list.
 */
public interface DbSchema {
    /**
     * The uid here is the key that ServerTable and FolderTable reference.
     */
    public String accountTableSql = "CREATE TABLE IF NOT EXISTS AccountTable (uid INTEGER primary key autoincrement, loginName TEXT)";
    public String failQueueTableSql="CREATE TABLE IF NOT EXISTS FailQueueTable (\n" +
            "uid INTEGER, \n" +
            "folderId INTEGER, \n" +
            "msgId TEXT, \n" +
            "msgUid TEXT, \n" +
            "isHasAttach INTEGER, \n" +
            "optType INTEGER, \n" +
            "type INTEGER, \n" +
            "optParam1 TEXT, \n" +
            "optParam2 TEXT, \n" +
            "optParam3 TEXT, \n" +
            "optParam4 TEXT, \n" +
            "optParam5 TEXT, \n" +
            "optCount INTEGER, \n" +
            "failTime INTEGER, \n" +
            "lastOptTime INTEGER\n" +
            ")";

    /**
     * The table has no key or unique constraint, so a studyUid/loginName pair can repeat unless
     * the caller checks first, as AccountBindDao.save does.
     */
    public String accountBindTableSql = "CREATE TABLE IF NOT EXISTS AccountBindTable (\n" +
            "uid INTEGER, \n" +
            "studyUid TEXT, \n" +
            "loginName TEXT, \n"+
            "isDelete INTEGER, \n" +
            "isCurrent INTEGER \n" +
            ")";

    public String serverTableSql = "CREATE TABLE IF NOT EXISTS ServerTable (loginName  TEXT, password TEXT, connectionType  INTEGER ,serverName TEXT, port INTEGER, authType INTEGER, authToken TEXT, protocol INTEGER, uid INTEGER, FOREIGN KEY(uid) REFERENCES AccountTable(uid))";
    /**
     * folderId is the autoincrement key. AccountFolderDao stores user-created folders with type
     * 100.
     */
    public String folderTableSql = "CREATE TABLE IF NOT EXISTS FolderTable (\n" +
            "                    folderId INTEGER PRIMARY KEY autoincrement, uid INTEGER, \n" +
            "                    folderName TEXT, \n" +
            "                    unReadMailCount INTEGER,\n" +
            "                    type INTEGER, \n" +
            "                    FOREIGN KEY(uid) REFERENCES AccountTable(uid))";

    public String mailTableSql = "CREATE TABLE IF NOT EXISTS MailTable (\n" +
            "mailID INTEGER  PRIMARY KEY autoincrement, \n" +
            "uid INTEGER, \n" +
            "folderId INTEGER, \n" +
            "isStar INTEGER, \n" +
            "isEnvelope INTEGER, \n" +
            "subject TEXT, \n" +
            "fromAdd TEXT, \n" +
            "toAdd TEXT, \n" +
            "cc TEXT, \n" +
            "bcc TEXT, \n" +
            "body TEXT, \n" +
            "textBody TEXT, \n" +
            "msgId TEXT, \n" +
            "msgUid TEXT, \n" +
            "isHasAttach INTEGER, \n" +
            "msgnum INTEGER, \n" +
            "isHtml INTEGER, \n" +
            "data BLOB, \n" +
            "attachmentId TEXT, \n" +
            "dateTime TimeStamp, \n" +
            "isRead INTEGER, \n" +
            "action INTEGER, \n" +
            "status INTEGER, \n" +
            "error BLOB\n" +
            ")";
    public String attachmentTableSql = "CREATE TABLE IF NOT EXISTS AttachmentTable ( msgId TEXT"
            + ", localPath TEXT, attachName TEXT, remoteUrl TEXT, favorite INTEGER)";
    /**
     * Index 0 is the uid key, and index 1 is the name used in every lookup.
     */
    public String[] accountColumns = {"uid", "loginName"};
    public String[] serverColumns = {
            "loginName",
            "password",
            "connectionType",
            "serverName",
            "port",
            "authType",
            "authToken",
            "protocol",
            "uid"
    };
    /**
     * The order differs from the DDL: AccountBindDao reads studyUid at index 0 and uid at index 1.
     */
    public String[] accountBindColumns = {
            "studyUid",
            "uid",
            "loginName",
            "isDelete",
            "isCurrent"
    };

    public String[] failQueueColumns = {"uid", "folderId", "msgId", "msgUid", "isHasAttach", "optType", "type", "optParam1", "optParam2", "optParam3", "optParam4", "optParam5", "optCount", "failTime", "lastOptTime"};
    /**
     * The order differs from the DDL: index 2 is uid and index 3 is type, which getFolders relies
     * on when mapping columns.
     */
    public String[] folderColumns = {"folderId","folderName","uid","type","unReadMailCount"};
    /**
     * Refers to the same array object as folderColumns.
     */
    public String[] COLUMNS = folderColumns;
}
