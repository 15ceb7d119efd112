/*
 * Stores mail that failed to send in a SQLite queue table, scoped to a user id read once from
 * preferences when the DAO is built. Callers pass a folder name, and each method first turns it
 * into a folder id through queryFolderId, so a queued row is identified by user id, folder id and
 * message uid. save counts the rows with that key and then calls either update or insert. The
 * query methods rebuild MailInfo2 objects by reading the same fifteen failQueueColumns indices
 * that the write methods fill.
 */
package com.elnoren.email.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.database.MailDatabaseHelper;
import com.elnoren.email.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FailQueueDao extends BaseDao implements DbSchema{

	private PreferenceStore spConfig;
	/**
	 * User id read once from the "spConfigInfo" preferences under "sp_uid" and kept as a copy, so
	 * a later change to the preference is not seen by an existing instance. It scopes the folder
	 * lookup and the queue queries.
	 */
	private int uid;
	
	public FailQueueDao(Context context) {
		super(context);
		spConfig = new PreferenceStore(context, "spConfigInfo");
		uid = spConfig.getInt("sp_uid");
	}
	
	// ---------------------------------------------------------------------------------几个常用的方法
	public void save(MailInfo2 mail, String folderName) {
		// Upsert keyed by user, folder and msgUid. Any count above zero sends the mail to update,
		// which rewrites every matching row, including duplicates. Zero inserts a new row.
		int total = countFailed(mail.getMsgUid(), folderName);
		if (total > 0) {
			update(mail, folderName);
		} else {
			insert(mail, folderName);
		}
	}
	
	/**
	 * Writes one queue row. The index order 0..14 must stay the same as the order queryByFolder
	 * and queryAll read back, or values land in the wrong setters.
	 */
	public void insert(MailInfo2 mail, String folderName) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		
		// An unknown folder name resolves to 0, so the row is still stored, under folder id 0.
		int folderId = queryFolderId(folderName);
		
		ContentValues values = new ContentValues();
		values.put(failQueueColumns[0], uid);
		values.put(failQueueColumns[1], folderId);
		values.put(failQueueColumns[2], mail.getSubject());
		values.put(failQueueColumns[3], mail.getMsgUid());
		values.put(failQueueColumns[4], mail.getAttachmentCount());
		values.put(failQueueColumns[5], mail.getFlags());
		values.put(failQueueColumns[6], mail.getSize());
		values.put(failQueueColumns[7], mail.getToAddress());
		values.put(failQueueColumns[8], mail.getCcAddress());
		values.put(failQueueColumns[9], mail.getBccAddress());
		values.put(failQueueColumns[10], mail.getTextBody());
		values.put(failQueueColumns[11], mail.getMsgId());
		values.put(failQueueColumns[12], mail.getState());
		values.put(failQueueColumns[13], mail.getMsgnum());
		values.put(failQueueColumns[14], mail.getDateTime());
		db.insert(MailDatabaseHelper.failQueueTable, null, values);
		
		// Marks the transaction for commit. Calling endTransaction without this rolls the insert
		// back.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Rewrites all columns of the rows that match this DAO's uid, the resolved folder id and the
	 * mail's msgUid. When no row matches, nothing changes and nothing is inserted.
	 */
	public void update(MailInfo2 mail, String folderName) {
		SQLiteDatabase db = database.getWritableDatabase();
		int folderId = queryFolderId(folderName);
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put(failQueueColumns[0], uid);
		values.put(failQueueColumns[1], folderId);
		values.put(failQueueColumns[2], mail.getSubject());
		values.put(failQueueColumns[3], mail.getMsgUid());
		values.put(failQueueColumns[4], mail.getAttachmentCount());
		values.put(failQueueColumns[5], mail.getFlags());
		values.put(failQueueColumns[6], mail.getSize());
		values.put(failQueueColumns[7], mail.getToAddress());
		values.put(failQueueColumns[8], mail.getCcAddress());
		values.put(failQueueColumns[9], mail.getBccAddress());
		values.put(failQueueColumns[10], mail.getTextBody());
		values.put(failQueueColumns[11], mail.getMsgId());
		values.put(failQueueColumns[12], mail.getState());
		values.put(failQueueColumns[13], mail.getMsgnum());
		values.put(failQueueColumns[14], mail.getDateTime());
		db.update(MailDatabaseHelper.failQueueTable, values, "uid = ? and folderId = ? and msgUid = ?",
				new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(mail.getMsgUid())});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * Works like update, but takes the folder id straight from the message instead of resolving a
	 * name, which suits objects returned by queryByFolder or queryAll. The row is matched on this
	 * DAO's uid, while the stored uid column is set from message.getUid().
	 */
	public void updateMessage(MailInfo2 message) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put(failQueueColumns[0], message.getUid());
		values.put(failQueueColumns[1], message.getFolderId());
		values.put(failQueueColumns[2], message.getSubject());
		values.put(failQueueColumns[3], message.getMsgUid());
		values.put(failQueueColumns[4], message.getAttachmentCount());
		values.put(failQueueColumns[5], message.getFlags());
		values.put(failQueueColumns[6], message.getSize());
		values.put(failQueueColumns[7], message.getToAddress());
		values.put(failQueueColumns[8], message.getCcAddress());
		values.put(failQueueColumns[9], message.getBccAddress());
		values.put(failQueueColumns[10], message.getTextBody());
		values.put(failQueueColumns[11], message.getMsgId());
		values.put(failQueueColumns[12], message.getState());
		values.put(failQueueColumns[13], message.getMsgnum());
		values.put(failQueueColumns[14], message.getDateTime());
		db.update(MailDatabaseHelper.failQueueTable, values, "uid = ? and folderId = ? and msgUid = ?",
				new String[]{String.valueOf(uid), String.valueOf(message.getFolderId()), String.valueOf(message.getMsgUid())});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * Looks up this user's folder with the given name and returns its folderId. With no match it
	 * returns 0. With several matches the loop keeps the id of the last row read.
	 */
	private int queryFolderId(String folderName) {
		SQLiteDatabase db = database.getReadableDatabase();
		int folderId = 0;
		Cursor cu = db.rawQuery("select * from " + MailDatabaseHelper.folderTable + " where uid=? and folderName=?",
				new String[]{String.valueOf(uid), String.valueOf(folderName)});
		if (null != cu && cu.getCount() > 0) {
			while (cu.moveToNext()) {
				folderId = cu.getInt(cu.getColumnIndex("folderId"));
			}
		}
		if (null != cu) {
			cu.close();
		}
		return folderId;
	}
	
	/**
	 * 未发送成功的总数
	 */
	public int countFailed(String msgUid, String folderName) {
		SQLiteDatabase db = database.getReadableDatabase();
		int total = 0;
		// Counts queue rows for this msgUid in the resolved folder. For example, one earlier
		// failed send of the same message in that folder gives 1, which makes save choose update.
		int folderId = queryFolderId(folderName);
		Cursor cursor = db.rawQuery("select * from FailQueueTable where msgUid = ? and uid = '" + uid + "' and folderId = '" + folderId + "'",
				new String[]{String.valueOf(msgUid)});
		total = cursor.getCount();
		cursor.close();
		db.close();
		return total;
	}
	
	/**
	 * 根据文件夹名称，用户信息的不同，删除符合条件的数据
	 */
	public int deleteInFolder(String uid, String folderName) {
		SQLiteDatabase db = database.getWritableDatabase();
		// The folder id is resolved under this DAO's own uid, while the delete filters on the uid
		// argument, so both must name the same user for any row to match. Returns the number of
		// rows removed.
		int folderId = queryFolderId(folderName);
		int value = db.delete(MailDatabaseHelper.failQueueTable, "uid = ? and folderId = ?", new String[] { String.valueOf(uid), String.valueOf(folderId)});
		db.close();
		return value;
	}
	
	/**
	 * 根据邮件的uid，删除符合条件的数据
	 * @param msgUid（long型uid的string型）
	 * @return
	 */
	public int deleteByMsgUid(String msgUid) {
		SQLiteDatabase db = database.getWritableDatabase();
		// Only msgUid is matched, so this removes the message from the queue in every folder and
		// for every user. Returns the number of rows deleted.
		int value = db.delete(MailDatabaseHelper.failQueueTable, "msgUid = ?", new String[]{String.valueOf(msgUid)});
		db.close();
		return value;
	}
	
	/**
	 * Returns null rather than an empty list when this user has no queued mail in the folder, so
	 * callers must check for null before iterating.
	 */
	public List<MailInfo2> queryByFolder(String folderName) {
		SQLiteDatabase db = database.getReadableDatabase();
		List<MailInfo2> messages = null;
		int folderId = queryFolderId(folderName);
		Cursor cursor = db.rawQuery("select * from FailQueueTable where uid = '" + uid + "' and folderId = '" + folderId + "'", null);
		if (null != cursor && cursor.getCount() > 0) {
			messages = new ArrayList<MailInfo2>();
			while (cursor.moveToNext()) {
				MailInfo2 mail = new MailInfo2();
				mail.setUid(cursor.getInt(cursor.getColumnIndex(failQueueColumns[0])));
				mail.setFolderId(cursor.getInt(cursor.getColumnIndex(failQueueColumns[1])));
				mail.setSubject(cursor.getString(cursor.getColumnIndex(failQueueColumns[2])));
				mail.setMsgUid(cursor.getString(cursor.getColumnIndex(failQueueColumns[3])));
				mail.setAttachmentCount(cursor.getInt(cursor.getColumnIndex(failQueueColumns[4])));
				mail.setFlags(cursor.getInt(cursor.getColumnIndex(failQueueColumns[5])));
				mail.setSize(cursor.getInt(cursor.getColumnIndex(failQueueColumns[6])));
				mail.setToAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[7])));
				mail.setCcAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[8])));
				mail.setBccAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[9])));
				mail.setTextBody(cursor.getString(cursor.getColumnIndex(failQueueColumns[10])));
				mail.setMsgId(cursor.getString(cursor.getColumnIndex(failQueueColumns[11])));
				mail.setState(cursor.getInt(cursor.getColumnIndex(failQueueColumns[12])));
				// Columns 13 and 14 are read back as long, so stored values outside int range keep
				// their full value.
				mail.setMsgnum(cursor.getLong(cursor.getColumnIndex(failQueueColumns[13])));
				mail.setDateTime(cursor.getLong(cursor.getColumnIndex(failQueueColumns[14])));
				messages.add(mail);
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return messages;
	}
	
	/**
	 * Uses the same row mapping as queryByFolder but covers all of this user's folders. It also
	 * returns null, not an empty list, when nothing is queued.
	 */
	public List<MailInfo2> queryAll() {
		SQLiteDatabase db = database.getReadableDatabase();
		List<MailInfo2> messages = null;
		Cursor cursor = db.rawQuery("select * from FailQueueTable where uid = '" + uid + "'", null);
		if (null != cursor && cursor.getCount() > 0) {
			messages = new ArrayList<MailInfo2>();
			while (cursor.moveToNext()) {
				MailInfo2 mail = new MailInfo2();
				mail.setUid(cursor.getInt(cursor.getColumnIndex(failQueueColumns[0])));
				mail.setFolderId(cursor.getInt(cursor.getColumnIndex(failQueueColumns[1])));
				mail.setSubject(cursor.getString(cursor.getColumnIndex(failQueueColumns[2])));
				mail.setMsgUid(cursor.getString(cursor.getColumnIndex(failQueueColumns[3])));
				mail.setAttachmentCount(cursor.getInt(cursor.getColumnIndex(failQueueColumns[4])));
				mail.setFlags(cursor.getInt(cursor.getColumnIndex(failQueueColumns[5])));
				mail.setSize(cursor.getInt(cursor.getColumnIndex(failQueueColumns[6])));
				mail.setToAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[7])));
				mail.setCcAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[8])));
				mail.setBccAddress(cursor.getString(cursor.getColumnIndex(failQueueColumns[9])));
				mail.setTextBody(cursor.getString(cursor.getColumnIndex(failQueueColumns[10])));
				mail.setMsgId(cursor.getString(cursor.getColumnIndex(failQueueColumns[11])));
				mail.setState(cursor.getInt(cursor.getColumnIndex(failQueueColumns[12])));
				mail.setMsgnum(cursor.getLong(cursor.getColumnIndex(failQueueColumns[13])));
				mail.setDateTime(cursor.getLong(cursor.getColumnIndex(failQueueColumns[14])));
				messages.add(mail);
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return messages;
	}

}
