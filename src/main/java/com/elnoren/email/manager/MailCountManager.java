package com.elnoren.email.manager;

import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.utils.LocalUserFileReader;
import com.elnoren.email.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.database.DatabaseHelper;
import com.elnoren.email.database.MailDatabaseHelper;
import com.elnoren.email.enums.ReadReplyStatus;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.PreferenceStore;

/**
 * The unread counts of the folder menu: for each folder of the current account, the number of
 * its unread mails in the store, kept in FolderTable.unReadMailCount (read back by
 * AccountFolderDao.getFolders as the folder's limit).
 */
public class MailCountManager {
    private static final MailCountManager INSTANCE = new MailCountManager();
    private static final String RECIPIENTS_KEY = "sp_recipients";
    private Context context;

    public static MailCountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The contact directory for choosing recipients: the list last kept (saveRecipients), else the
     * bundled one (asset User.txt); each entry has name, email, fullpinyin and simplepinyin.
     */
    public JSONArray getContactList(Context context) {
        String cached = loadRecipients(context);
        if (!TextUtils.isEmpty(cached)) {
            try {
                return new JSONArray(cached);
            } catch (JSONException e) {
                LogUtil.log("MailCountManager", Log.getStackTraceString(e));
            }
        }
        return LocalUserFileReader.readLocalUsers(context);
    }

    /** The kept contact list as JSON text, "" when none is kept. */
    public String loadRecipients(Context context) {
        String text = new PreferenceStore(context, "spConfigInfo").getString(RECIPIENTS_KEY);
        return text == null ? "" : text;
    }

    public void saveRecipients(Context context, String json) {
        new PreferenceStore(context, "spConfigInfo").putString(RECIPIENTS_KEY, json);
    }

    /** Counts again for the account of the given context's preferences. */
    public void updateCount(Context context) {
        this.context = context.getApplicationContext();
        refreshCount();
    }

    /** Counts again with the last context given, or the application's. */
    public void refreshCount() {
        Context appContext = context != null ? context : AppContextHolder.getContext();
        if (appContext == null) {
            return;
        }
        int uid = new PreferenceStore(appContext, "spConfigInfo").getInt("sp_uid");
        MailDatabaseHelper helper = AppConfig.isSharedDb()
                ? new MailDatabaseHelper(new DatabaseHelper(appContext)) : new MailDatabaseHelper(appContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update " + MailDatabaseHelper.FOLDER_TABLE + " set unReadMailCount = (select count(*) from "
                        + MailDatabaseHelper.MAIL_TABLE + " m where m.uid = " + MailDatabaseHelper.FOLDER_TABLE
                        + ".uid and m.folderId = " + MailDatabaseHelper.FOLDER_TABLE
                        + ".folderId and (m.isRead = ? or m.isRead = ?)) where uid = ?",
                new Object[]{ReadReplyStatus.NO_READ_NO_REPLY.getStatus(), ReadReplyStatus.NO_READ_REPLY.getStatus(), uid});
        db.close();
    }
}
