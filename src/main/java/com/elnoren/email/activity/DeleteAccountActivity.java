/*
 * Shows the mail accounts bound to the signed-in study uid and deletes the chosen one after a
 * confirm dialog. selectedUser links the list, the delete button and the dialog: loadData clears
 * it, and the button does nothing while it is null. The unbinding runs on the background executor,
 * and its result comes back as a Message through the main-looper handler to onAccountDeleted. That
 * method then either clears the whole mail state and returns to the home screen, or reloads the
 * list.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.AccountAdapter;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;

/**
 * Removes a mail account from the app user: the accounts bound to the user, the first one
 * selected; delete asks for confirmation, then unbinds the selected one (CheckAccountRunnable).
 * Removing the current account leaves the mailbox without one.
 */
public class DeleteAccountActivity extends BaseActionBarActivity implements View.OnClickListener {
    ListView accountListView;
    AccountAdapter accountAdapter;
    User selectedUser;
    Dialog confirmDialog;
    PreferenceStore userPrefs;
    /**
     * Built when the field is set, so it exists before a delete can start; the runnable posts its
     * result here.
     */
    Handler handler = new DeleteAccountHandler(this);

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        setTitle(ResourceUtils.getString(this, R.string.email_delete_account));
        setBarPicInvisible(false);
        setSendVisible(true);
        ((android.widget.TextView) findViewById(R.id.actionbar_tv_send)).setText(R.string.folder_delete);
        setSendClickListener(this);
        setBackClickListener();
        // The same store whose sp_userName entry onAccountDeleted clears when the current account
        // is removed.
        userPrefs = new PreferenceStore(this, "spConfigInfo");
        accountListView = (ListView) findViewById(R.id.lv_delete_account);
        accountAdapter = new AccountAdapter(this);
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(new AccountItemClickListener(this));
    }

    @Override
    protected void loadData() {
        // Reads the bindings for the study uid held by AccountSession; this runs at start and
        // again after each delete that keeps the current account.
        accountAdapter.setItems(new AccountBindDao(this).findUsersByStudyUid(AccountSession.getInstance().getStudyUid(this)));
        // Cleared before the list refills, so a stale user can't be deleted; the posted runnable
        // runs after the ListView has taken the new items.
        selectedUser = null;
        accountListView.post(new AutoSelectFirstItemRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // The hint fills its format placeholder with the selected login name.
        if (selectedUser != null) {
            confirmDialog = DialogUtils.getInstance().showConfirmDialog(this, new DeleteAccountClickListener(this),
                    ResourceUtils.getString(this, R.string.email_delete_account),
                    ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.commit),
                    String.format(ResourceUtils.getString(this, R.string.email_delete_account_hint), selectedUser.getLoginName()));
        }
    }

    void deleteAccount(String loginName) {
        // The database work runs off the UI thread with its own dao instance.
        BackgroundExecutor.execute(new CheckAccountRunnable(this, new AccountBindDao(this), loginName));
    }

    /** arg1: bindings removed; arg2: 1 when the removed account was the current one. */
    void onAccountDeleted(Message msg) {
        // Removing the current account clears the session, the validator and the stored user name,
        // then brings back the home screen with CLEAR_TOP. Its loadData opens the add-account
        // screen when no login is bound.
        if (msg.arg2 == 1) {
            AppConfig.mailSession = null;
            ConfigValidator.reset();
            userPrefs.putString("sp_userName", null);
            Intent intent = new Intent(this, EmailPullHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            loadData();
        }
    }

    static class DeleteAccountHandler extends Handler {
        final DeleteAccountActivity activity;

        DeleteAccountHandler(DeleteAccountActivity activity) {
            // Bound to the main looper so onAccountDeleted always runs on the UI thread, whatever
            // thread posts.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.onAccountDeleted(msg);
        }
    }
}
