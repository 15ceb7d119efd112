package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.ServerDao;

/**
 * Looks up the login name and password of the current mail account from the DAOs.
 */
public class MailCredentials {

    private MailCredentials() {
    }

    /**
     * The holder class is initialised only on the first getInstance() call, so the single instance
     * is created lazily and thread-safely by class loading.
     */
    private static class SingletonHolder {
        private static MailCredentials instance = new MailCredentials();
    }

    public static MailCredentials getInstance() {
        return SingletonHolder.instance;
    }

    /** Returns {@code [loginName, authCode]} for the currently active account. */
    public String[] getCredentials(Context context) {
        AccountBindDao accountBindDao = new AccountBindDao(context);
        // The login name is looked up per user id at call time, so the result follows whichever
        // user AccountSession reports as active.
        String currentLoginName = accountBindDao.getCurrentLoginName(AccountSession.getInstance().getStudyUid(context));
        String authCode = fetchPassword(context, currentLoginName);
        return new String[]{currentLoginName, authCode};
    }

    public String fetchPassword(Context context, String loginName) {
        ServerDao serverDao = new ServerDao(context);
        return serverDao.queryByLoginName(loginName).getPassword();
    }
}
