/*
 * Manages mail accounts in AccountTable and their folders in FolderTable. The account uid is an
 * autoincrement key that getUidByLoginName finds from a login name, and most folder methods begin
 * with that lookup, so the account row must exist before its folders are written. Folders of type
 * 100 are user folders. saveAccount clears and rewrites them, while createDefaultFolders adds six
 * fixed folders whose types come from AppConfig. Most methods close the database they open before
 * returning. getFolderIdByType instead reads the uid from stored preferences.
 */
package com.elnoren.email.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoren.email.bean.SyncState;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.database.DatabaseHelper;
import com.elnoren.email.database.MailDatabaseHelper;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对账户,文件夹的操作
 *
 */
public class AccountFolderDao implements DbSchema {
    private DatabaseHelper helper;
    private MailDatabaseHelper database;
    private Context context;

    public AccountFolderDao(Context context) {
        helper = new DatabaseHelper(context);
        // When AppConfig.isSharedDb() is true, the mail helper is built on top of the
        // DatabaseHelper; otherwise it is built from the context, as in BaseDao.
        if (AppConfig.isSharedDb()) {
            database = new MailDatabaseHelper(helper);
        } else {
            database = new MailDatabaseHelper(context);
        }
        this.context = context;
    }

    public synchronized void saveAccount(String loginName, List<String> folders) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        // The writable database is opened before this check, so an empty name returns without
        // reaching the close at the end.
        if (StringUtils.isEmpty(loginName)) {
            return;
        } else {
            String sql = "select * from AccountTable where loginName=?";
            Cursor c = writableDatabase.rawQuery(sql, new String[]{String.valueOf(loginName)});
            int count = c.getCount();
            if (c == null || count == 0) {
                c.close();
                // insertAccount must run first, because createDefaultFolders and upsertFolders
                // look up the uid it creates. For a new login "a@x" with folders ["Work","Tax"],
                // this produces one account row, six default folders and two type-100 rows.
                insertAccount(loginName);
                createDefaultFolders(loginName);
                deleteFolders(loginName);
                if (!CollectionUtils.isEmpty(folders)) {
                    upsertFolders(loginName, folders);
                }
            } else {
                while (c.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    cv.put(accountColumns[1], loginName);
                    // Writes each matching row's loginName with the same value it already holds.
                    writableDatabase.update("AccountTable", cv, "loginName=?", new String[]{loginName});
                }
                c.close();
                // On an existing account, the type-100 folders are deleted and replaced by the
                // given list, while the default folders are kept.
                deleteFolders(loginName);
                if (!CollectionUtils.isEmpty(folders)) {
                    upsertFolders(loginName, folders);
                }
            }
            writableDatabase.close();
        }
    }

    public boolean hasAccount(String loginName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();

        String sql = "select * from AccountTable where loginName=?";
        Cursor c = writableDatabase.rawQuery(sql, new String[]{String.valueOf(loginName)});
        int count = c.getCount();
        c.close();
        // True when at least one AccountTable row has this loginName.
        if (c == null || count == 0) {
            return false;
        } else {
            return true;
        }
    }

    public synchronized List<User> getAllAccounts() {
        SQLiteDatabase writableDatabase = database.getReadableDatabase();
        String sql = "select * from AccountTable";
        Cursor cursor = writableDatabase.rawQuery(sql, null);
        // Null, not an empty list, when AccountTable has no rows. Each User gets only its
        // loginName.
        List<User> users = null;
        if (cursor.getCount() > 0) {
            users = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                user.setLoginName(cursor.getString(cursor.getColumnIndex(accountColumns[1])));
                users.add(user);
            }
        }
        cursor.close();
        writableDatabase.close();
        return users;
    }

    public synchronized int getUidByLoginName(String loginName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        String sql = "select * from AccountTable where loginName=?";
        Cursor c = writableDatabase.rawQuery(sql, new String[]{String.valueOf(loginName)});
        int count = c.getCount();
        // Returns -1 for an unknown login. If duplicate rows share the name, the last row's uid
        // wins.
        int uid = -1;
        if (c == null || count == 0) {
            c.close();
            return -1;
        } else {
            while (c.moveToNext()) {
                uid = c.getInt(c.getColumnIndex(accountColumns[0]));
            }
            c.close();
        }
        return uid;
    }

    public synchronized boolean createDefaultFolders(String loginName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        // For an unknown login, uid is -1 and the six rows are stored under uid -1.
        int uid = getUidByLoginName(loginName);

        String FolderInbox = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_INBOX + "' ,'" + AppConfig.TYPE_INBOX + "')";
        String FolderSent = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_SENT + "' ,'" + AppConfig.TYPE_SENT + "')";
        String FolderTrash = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_TRASH + "' ,'" + AppConfig.TYPE_TRASH + "')";
        String FolderDraft = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_DRAFTS + "' ,'" + AppConfig.TYPE_DRAFTS + "')";
        String FolderBulk = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_JUNK + "' ,'" + AppConfig.TYPE_JUNK + "')";
        String FolderOutBox = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' ,'" + AppConfig.FOLDER_OUTBOX + "' ,'" + AppConfig.TYPE_OUTBOX + "')";

        // The six inserts run one by one without a transaction. If one throws, the earlier rows
        // stay and the method returns false.
        try {
            writableDatabase.execSQL(FolderInbox);
            writableDatabase.execSQL(FolderSent);
            writableDatabase.execSQL(FolderTrash);
            writableDatabase.execSQL(FolderDraft);
            writableDatabase.execSQL(FolderBulk);
            writableDatabase.execSQL(FolderOutBox);
            return true;
        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.folderTable + " _err");
            return false;
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * 添加文件夹
     *
     * @param loginName 登录名
     * @param folderName 添加的文件夹名字
     */
    public void addFolder(String loginName, String folderName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        int uid = getUidByLoginName(loginName);
        // Type 100 marks a user-created folder. The name is bound as a parameter, and an
        // SQLException is only logged.
        String insert = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                + uid + "' , ? ,'100')";
        try {
            writableDatabase.execSQL(insert, new Object[]{String.valueOf(folderName)});
        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.folderTable + " _err");
        } finally {
            writableDatabase.close();
        }
    }

    public void renameFolder(String loginName, String oldFolderName, String newFolderName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        int uid = getUidByLoginName(loginName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(folderColumns[1], newFolderName);
            // Only type-100 rows match, so default folders are never renamed here. A missing old
            // name updates 0 rows without raising an error.
            writableDatabase.update(MailDatabaseHelper.folderTable,cv, "uid = ? and folderName = ? and type = ? ",
                    new String[]{String.valueOf(uid), oldFolderName, String.valueOf(100)});

        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.folderTable + " _err");
        } finally {
            writableDatabase.close();
        }
    }

    public void deleteFolder(String loginName,String folderName){
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        int uid = getUidByLoginName(loginName);
        try {
            // The same type-100 restriction applies, so default folders cannot be deleted through
            // this method.
            writableDatabase.delete(MailDatabaseHelper.folderTable, "uid = ? and folderName = ? and type = ? ",
                    new String[]{String.valueOf(uid), folderName, String.valueOf(100)});

        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.folderTable + " _err");
        } finally {
            writableDatabase.close();
        }
    }

    public void upsertFolders(String loginName, List<String> folder) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        int uid = getUidByLoginName(loginName);

        // For each name, an existing type-100 row is updated to the same name; otherwise a new row
        // is inserted. A name repeated in the list finds the row made by its first occurrence, so
        // it is stored once, e.g. ["Work","Work"] gives one row.
        for (String folderName : folder) {
            String sql = "select * from FolderTable where uid = '" + uid + "' and folderName = ? and type = '100'";
            Cursor c = writableDatabase.rawQuery(sql, new String[]{String.valueOf(folderName)});

            if (c.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put(folderColumns[1], folderName);
                writableDatabase.update(MailDatabaseHelper.folderTable, cv ,"uid = ? and folderName = ? and type = ? ",
                        new String[]{String.valueOf(uid), folderName, String.valueOf(100)});
            } else {
                String sql2 = "insert into " + MailDatabaseHelper.folderTable + "(uid,folderName,type) values ('"
                        + uid + "' , ? ,'100')";
                writableDatabase.execSQL(sql2, new Object[]{String.valueOf(folderName)});
            }
            c.close();
        }
        writableDatabase.close();

    }

    public void deleteFolders(String loginName) {
        SQLiteDatabase loginWriter = database.getWritableDatabase();
        // Removes only this account's type-100 folders; the default folders stay.
        String sql = "delete from FolderTable where uid = '" + getUidByLoginName(loginName) + "' and type = '100'";
        loginWriter.execSQL(sql);
        loginWriter.close();
    }

    public List<SyncState> getFolders(String loginName) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        int uid = getUidByLoginName(loginName);
        List<SyncState> folders = new ArrayList<>();
        String sql = "select * from FolderTable where uid = '" + uid + "' and type = '100'";
        Cursor c = null;
        try {
            c = writableDatabase.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    // FolderTable columns map onto SyncState by folderColumns index:
                    // folderId→version, folderName→label, uid→priority, type→flags,
                    // unReadMailCount→limit. Only type-100 folders are read, and an SQLException
                    // leaves the list empty or partly filled.
                    SyncState label = new SyncState();
                    label.setVersion(c.getInt(c.getColumnIndex(folderColumns[0])));
                    label.setLabel(c.getString(c.getColumnIndex(folderColumns[1])));
                    label.setPriority(c.getInt(c.getColumnIndex(folderColumns[2])));
                    label.setFlags(c.getInt(c.getColumnIndex(folderColumns[3])));
                    label.setLimit(c.getInt(c.getColumnIndex(folderColumns[4])));
                    folders.add(label);
                }
            }
        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.folderTable + " _err");
        } finally {
            if (c != null) {
                c.close();
            }
            writableDatabase.close();
        }
        return folders;
    }

    private synchronized boolean insertAccount(String loginName) {
        boolean f = true;
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(accountColumns[1], loginName);
            // The uid is assigned by the autoincrement key. The method returns false only when an
            // SQLException reaches the catch.
            writableDatabase.insert(MailDatabaseHelper.accountTable, null, cv);
        } catch (SQLException e) {
            Log.e("db_msg", MailDatabaseHelper.accountTable + " _err");
            f = false;
        } finally {
            writableDatabase.close();
        }
        return f;
    }

    /**
     * Intentionally empty.
     *
     * @param loginName
     * @param folderName
     */
    private void doNothing(String loginName, String folderName) {
    }

    public synchronized int getFolderIdByType(int folderType){
        // The account comes from the "sp_uid" preference, not from a login name, so the result
        // follows whichever account was last stored there.
        int uid = new PreferenceStore(context, "spConfigInfo").getInt("sp_uid");
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        String sql = "select * from " + MailDatabaseHelper.folderTable + " where uid='" + uid + "' and type='" + folderType + "'";
        Cursor c = writableDatabase.rawQuery(sql, null);
        int count = c.getCount();
        // Stays 0 when no folder of this type exists. With several matches, the last row's
        // folderId is returned, e.g. the inbox id for AppConfig.TYPE_INBOX.
        int msgLabelId = 0;
        if (c == null || count == 0) {
            c.close();
            return msgLabelId;
        } else {
            while (c.moveToNext()) {
                msgLabelId = c.getInt(c.getColumnIndex(folderColumns[0]));
            }
            c.close();
        }
        return msgLabelId;
    }

}
