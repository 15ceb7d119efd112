/*
 * Stores and reads rows of AccountBindTable, which link a studyUid to mail login names together
 * with delete and current flags. Each method gets a database from the helper inherited from
 * BaseDao, runs one query or write, and closes that database before returning, so no handle stays
 * open between calls. save counts the rows matching a (studyUid, loginName) pair and then chooses
 * between insert and update. The two list readers differ on empty results: findUsersByStudyUid
 * returns null, while getBindsByStudyUid returns an empty list.
 */
package com.elnoren.email.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.User;

import java.util.ArrayList;
import java.util.List;

public class AccountBindDao extends BaseDao implements DbSchema {
    public AccountBindDao(Context context) {
        super(context);
    }

    /**
     * Existence is checked by studyUid and loginName, the same pair that update matches; a name
     * bound under another studyUid gets a new row.
     */
    public void save(AccountBind bind){
        int count = countByStudyUidAndLoginName(bind.getStudyUid(), bind.getLoginName());
        if(count > 0){
            update(bind);
        }else{
            insert(bind);
        }
    }

    public void insert(AccountBind bind){
        // Values go in by index of accountBindColumns: 0 studyUid, 1 uid, 2 loginName, 3 isDelete,
        // 4 isCurrent. The single insert runs inside a transaction that is marked successful
        // before it ends.
        SQLiteDatabase dbWriter = database.getWritableDatabase();
        dbWriter.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(accountBindColumns[0], bind.getStudyUid());
        cv.put(accountBindColumns[1],bind.getUid());
        cv.put(accountBindColumns[2], bind.getLoginName());
        cv.put(accountBindColumns[3], bind.getDelete());
        cv.put(accountBindColumns[4], bind.getCurrent());
        dbWriter.insert("AccountBindTable", null, cv);

        dbWriter.setTransactionSuccessful();
        dbWriter.endTransaction();
        dbWriter.close();
    }

    public void update(AccountBind bind){
        SQLiteDatabase dbWriter = database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Only isCurrent is rewritten; the stored uid and isDelete keep their values. Every row
        // matching the pair is changed.
        cv.put(accountBindColumns[4], bind.getCurrent());
        dbWriter.update("AccountBindTable", cv,"studyUid = ? and loginName = ?",
                new String[]{bind.getStudyUid(), bind.getLoginName()});
        dbWriter.close();
    }

    public int countByLoginName(String loginName){
        SQLiteDatabase dbWriter = database.getReadableDatabase();
        String sql = "select * from AccountBindTable where loginName = ?";
        // Counts rows across all studyUids. String.valueOf turns a null name into the text "null",
        // so a null argument matches only that literal value.
        Cursor c = dbWriter.rawQuery(sql, new String[]{String.valueOf(loginName)});
        int result = c.getCount();
        c.close();
        dbWriter.close();
        return result;
    }

    private int countByStudyUidAndLoginName(String studyUid, String loginName){
        SQLiteDatabase dbWriter = database.getReadableDatabase();
        String sql = "select * from AccountBindTable where studyUid = ? and loginName = ?";
        // Used only by save. A result of 0 means insert, and any positive count means update.
        Cursor c = dbWriter.rawQuery(sql,
                new String[]{String.valueOf(studyUid), String.valueOf(loginName)});
        int result = c.getCount();
        c.close();
        dbWriter.close();
        return result;
    }

    public synchronized List<User> findUsersByStudyUid(String studyUid){
        SQLiteDatabase dbWriter = database.getReadableDatabase();
        String sql = "select * from AccountBindTable where studyUid = ?";
        Cursor cursor = dbWriter.rawQuery(sql, new String[]{String.valueOf(studyUid)});
        // Stays null when the study has no rows, so callers must check for null rather than for an
        // empty list. Each User gets only its loginName.
        List<User> users = null;
        if (cursor.getCount() > 0) {
            users = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                user.setLoginName(cursor.getString(cursor.getColumnIndex(accountBindColumns[2])));
                users.add(user);
            }
        }
        cursor.close();
        dbWriter.close();
        return users;
    }

    public String getCurrentLoginName(String studyUid){
        SQLiteDatabase dbWriter = database.getReadableDatabase();
        String sql = "select * from AccountBindTable where studyUid = ? and isCurrent = 1";
        Cursor cursor = dbWriter.rawQuery(sql, new String[]{String.valueOf(studyUid)});
        String loginName = null;
        if (cursor.getCount() > 0) {
            // If several rows for the study have isCurrent = 1, the loop keeps the last one in
            // cursor order. The result is null when none match.
            while (cursor.moveToNext()) {
                loginName = cursor.getString(cursor.getColumnIndex(accountBindColumns[2]));
            }
        }
        cursor.close();
        dbWriter.close();
        return loginName;
    }

    public List<AccountBind> getBindsByStudyUid(String studyUid){
        SQLiteDatabase dbWriter = database.getReadableDatabase();
        String sql = "select * from AccountBindTable where studyUid = ?";
        Cursor cursor = dbWriter.rawQuery(sql, new String[]{String.valueOf(studyUid)});
        // Created up front, so a study with no rows yields an empty list, never null.
        List<AccountBind> binds = new ArrayList<>();
        AccountBind bind;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bind = new AccountBind();
                bind.setStudyUid(cursor.getString(cursor.getColumnIndex(accountBindColumns[0])));
                bind.setUid(cursor.getInt(cursor.getColumnIndex(accountBindColumns[1])));
                bind.setLoginName(cursor.getString(cursor.getColumnIndex(accountBindColumns[2])));
                bind.setDelete(cursor.getInt(cursor.getColumnIndex(accountBindColumns[3])));
                bind.setCurrent(cursor.getInt(cursor.getColumnIndex(accountBindColumns[4])));
                binds.add(bind);
            }
        }
        cursor.close();
        dbWriter.close();
        return binds;
    }

    public int deleteBind(String studyUid, String loginName){
        SQLiteDatabase dbWriter = database.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the pair is not bound.
        int ret = dbWriter.delete("AccountBindTable",
                "studyUid = ? and loginName = ?", new String[]{studyUid, loginName});
       dbWriter.close();
        return ret;
    }
}
