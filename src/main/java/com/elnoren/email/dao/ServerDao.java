/*
 * Keeps mail server account settings in a SQLite table, looked up by login name. save counts the
 * rows with the login name and then calls update or insert. insert, update and queryByLoginName
 * all use the same nine serverColumns indices in the same order. Each method that opens the
 * database closes it before returning.
 */
package com.elnoren.email.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.database.MailDatabaseHelper;

public class ServerDao extends BaseDao implements DbSchema{

	public ServerDao(Context context) {
		super(context);
	}

	public void save(ServerInfo server) {
		// Any count above zero, even with duplicate logins, goes to update, which rewrites all
		// rows with that login name.
		int total = countByLoginName(server.getLoginName());
		if (total > 0) {
			update(server);
		} else {
			insert(server);
		}
	}
	
	/**
	 * The index order 0..8 must stay in line with update and queryByLoginName, which write and
	 * read the same columns by index.
	 */
	public void insert(ServerInfo server) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put(serverColumns[0], server.getLoginName());
		values.put(serverColumns[1], server.getPassword());
		values.put(serverColumns[2], server.getConnectionType());
		values.put(serverColumns[3], server.getServerName());
		values.put(serverColumns[4], server.getPort());
		values.put(serverColumns[5], server.getAuthType());
		values.put(serverColumns[6], server.getAuthToken());
		values.put(serverColumns[7], server.getProtocol());
		values.put(serverColumns[8], server.getUid());
		db.insert(MailDatabaseHelper.serverTable, null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	public void update(ServerInfo server) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put(serverColumns[0], server.getLoginName());
		values.put(serverColumns[1], server.getPassword());
		values.put(serverColumns[2], server.getConnectionType());
		values.put(serverColumns[3], server.getServerName());
		values.put(serverColumns[4], server.getPort());
		values.put(serverColumns[5], server.getAuthType());
		values.put(serverColumns[6], server.getAuthToken());
		values.put(serverColumns[7], server.getProtocol());
		values.put(serverColumns[8], server.getUid());
		// update(String table, ContentValues values, String whereClause, String[] whereArgs)
		db.update(MailDatabaseHelper.serverTable, values, "loginName=?", new String[]{server.getLoginName()});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	// ---------------------------------------------------------------------------------几个常用的方法
	public int countByLoginName(String loginName) {
		SQLiteDatabase db = database.getReadableDatabase();
		// String.valueOf turns a null login name into the text "null", so a null name only matches
		// a row stored with that literal.
		Cursor cursor = db.rawQuery("select * from ServerTable where loginName = ?", new String[]{String.valueOf(loginName)});
		int total = cursor.getCount();
		cursor.close();
		db.close();
		return total;
	}
	
	public ServerInfo queryByLoginName(String loginName) {
		SQLiteDatabase db = database.getReadableDatabase();
		ServerInfo server = null;
		Cursor cursor = db.rawQuery("select * from ServerTable where loginName = ?", new String[]{String.valueOf(loginName)});
		
		// Returns null when no row matches. With several rows, the loop overwrites one object,
		// leaving the values of the last row read.
		if (cursor.getCount() > 0) {
			server = new ServerInfo();
			while (cursor.moveToNext()) {
				server.setLoginName(cursor.getString(cursor.getColumnIndex(serverColumns[0])));
				server.setPassword(cursor.getString(cursor.getColumnIndex(serverColumns[1])));
				server.setConnectionType(cursor.getInt(cursor.getColumnIndex(serverColumns[2])));
				server.setServerName(cursor.getString(cursor.getColumnIndex(serverColumns[3])));
				server.setPort(cursor.getInt(cursor.getColumnIndex(serverColumns[4])));
				server.setAuthType(cursor.getInt(cursor.getColumnIndex(serverColumns[5])));
				server.setAuthToken(cursor.getString(cursor.getColumnIndex(serverColumns[6])));
				server.setProtocol(cursor.getInt(cursor.getColumnIndex(serverColumns[7])));
				server.setUid(cursor.getInt(cursor.getColumnIndex(serverColumns[8])));
			}
		}
		
		cursor.close();
		db.close();
		return server;
	}
	
	/**
	 * Deletes every server row for that user id, and the count that delete returns is discarded.
	 */
	public void deleteByUid(int uid) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.delete(MailDatabaseHelper.serverTable, "uid = ?", new String[]{String.valueOf(uid)});
		db.close();
	}
	
}
