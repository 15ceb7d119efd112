/*
 * Deletes the binding between the current study user, looked up through AccountSession, and one
 * account via the DAO. It then posts a message through the delete-account activity's handler with
 * the DAO's result code in arg1 and the account in obj, so the outcome is processed on that
 * handler's thread.
 */
package com.elnoren.email.activity;

import android.os.Message;

import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.manager.AccountSession;

class CheckAccountRunnable implements Runnable {
    final DeleteAccountActivity activity;
    final AccountBindDao mailProvider;
    final String account;

    CheckAccountRunnable(DeleteAccountActivity activity, AccountBindDao mailProvider, String account) {
        this.activity = activity;
        this.mailProvider = mailProvider;
        this.account = account;
    }

    @Override
    public void run() {
        int result = mailProvider.deleteBind(AccountSession.getInstance().getStudyUid(activity), account);
        Message message = activity.handler.obtainMessage();
        message.arg1 = result;
        message.obj = account;
        // arg2 flags whether the removed account is the one currently logged in
        message.arg2 = account.equals(activity.userPrefs.getString("sp_userName")) ? 1 : 0;
        message.sendToTarget();
    }
}
