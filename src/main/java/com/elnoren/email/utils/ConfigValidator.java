package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.enums.Account;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.dao.ServerDao;

/**
 * Makes a checked account the current one. After a successful login check: saveServerInfo keeps
 * its SMTP settings (AppConfig and ServerTable), reset forgets the folder state of the account
 * left, and init fills the preferences (spConfigInfo) the mail screens read: the account's name
 * and uid (its AccountTable row, created with the default folders on first use) and the folder
 * names, the starred and unread views included; the receive server is the one kept for the
 * account, else it follows the SMTP one (ServerConfigHelper); the account becomes the app user's current one (AccountBindTable).
 */
public class ConfigValidator {
    private static final String PREFS = "spConfigInfo";
    private static final String[] FOLDER_KEYS = {"sp_inbox_folder_name", "sp_sent_folder_name",
            "sp_draft_folder_name", "sp_delete_folder_name", "sp_junk_folder_name",
            "sp_star_folder_name", "sp_no_read_folder_name"};

    public static void saveServerInfo(ServerInfo info) {
        AppConfig.sendServerInfo = info;
        Context context = AppContextHolder.getContext();
        new ServerDao(context).save(info);
        new PreferenceStore(context, PREFS).putString("sp_userName", info.getLoginName());
    }

    /** Keeps the checked login's SMTP settings (filled by the check) with its password. */
    public static void saveAccount(String loginName, String password) {
        ServerInfo info = AppConfig.sendServerInfo;
        info.setLoginName(loginName);
        info.setPassword(password);
        saveServerInfo(info);
    }

    public static void reset() {
        PreferenceStore prefs = new PreferenceStore(AppContextHolder.getContext(), PREFS);
        for (String key : FOLDER_KEYS) {
            prefs.putString(key, null);
        }
        prefs.putInt("sp_uid", 0);
    }

    public static void init(Context context) {
        PreferenceStore prefs = new PreferenceStore(context, PREFS);
        String loginName = AppConfig.sendServerInfo != null
                ? AppConfig.sendServerInfo.getLoginName() : prefs.getString("sp_userName");
        AccountFolderDao folderDao = new AccountFolderDao(context);
        if (!folderDao.hasAccount(loginName)) {
            folderDao.saveAccount(loginName, null);
        }
        ServerConfigHelper.initReceiveServer();
        ServerConfigHelper.keepReceiveServer();
        prefs.putString("sp_userName", loginName);
        prefs.putInt("sp_uid", folderDao.getUidByLoginName(loginName));
        bindCurrent(context, loginName, folderDao.getUidByLoginName(loginName));
        prefs.putString("sp_inbox_folder_name", AppConfig.FOLDER_INBOX);
        prefs.putString("sp_sent_folder_name", AppConfig.sentFolderName);
        prefs.putString("sp_draft_folder_name", AppConfig.draftFolderName);
        prefs.putString("sp_delete_folder_name", AppConfig.DELETED_FOLDER_NAME);
        prefs.putString("sp_junk_folder_name", AppConfig.FOLDER_JUNK);
        prefs.putString("sp_star_folder_name", ResourceUtils.getString(context, R.string.starbox));
        prefs.putString("sp_no_read_folder_name", ResourceUtils.getString(context, R.string.no_read_box));
    }

    /** The login becomes the app user's one current mail account (AccountBindTable). */
    private static void bindCurrent(Context context, String loginName, int uid) {
        String studyUid = AccountSession.getInstance().getStudyUid(context);
        AccountBindDao bindDao = new AccountBindDao(context);
        for (AccountBind other : bindDao.getBindsByStudyUid(studyUid)) {
            if (!other.getLoginName().equals(loginName) && other.getCurrent() == Account.CURRENT.getDefaultValue()) {
                other.setCurrent(0);
                bindDao.update(other);
            }
        }
        AccountBind bind = new AccountBind();
        bind.setStudyUid(studyUid);
        bind.setUid(uid);
        bind.setLoginName(loginName);
        bind.setCurrent(Account.CURRENT.getDefaultValue());
        bindDao.save(bind);
    }
}
