/*
 * Lists the accounts bound to the current study uid and lets the user switch to one of them. Row
 * taps are handled by SwitchAccountItemClickListener. The package-visible helpers look up the
 * server record for a login name, start SwitchAccountLoginRunnable in the background, record an
 * AccountBind marked as current, and open the home screen.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.UserListAdapter;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.Account;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.NetworkUtil;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.ToastUtils;

public class SwitchAccountActivity extends BaseActionBarActivity implements View.OnClickListener {

    private ListView accountListView;
    UserListAdapter accountAdapter;
    Dialog loadingDialog;
    PreferenceStore prefsHelper;

    @Override
    protected void initView(Bundle bundle) {
        // initListeners must run first, because loadData uses the list view it finds.
        initListeners();
        loadData();
    }

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_switch_account;
    }

    @Override
    protected void initListeners() {
        // The "spConfigInfo" preferences supply the uid and user name that saveAccountBind reads.
        this.prefsHelper = new PreferenceStore(this, "spConfigInfo");
        this.accountListView = (ListView) this.findViewById(R.id.userListLv);
        this.setSendVisible(false);
        this.setBarPicInvisible(false);
        this.setTitle(ResourceUtils.getString(this, R.string.switch_account));
    }

    @Override
    protected void loadData() {
        this.accountAdapter = new UserListAdapter(SwitchAccountActivity.this);
        this.accountListView.setAdapter(this.accountAdapter);
        this.loadAccounts();
        this.bindListeners();
    }

    private void bindListeners() {
        this.setBackClickListener();
        this.accountListView.setOnItemClickListener(new SwitchAccountItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Creates a new ServerDao on each call and returns whatever queryByLoginName gives for the
     * name.
     */
    ServerInfo getServerInfoByUserName(String loginName) {
        ServerDao serverInfoManager = new ServerDao(this);
        ServerInfo tmpInfo = serverInfoManager.queryByLoginName(loginName);
        return tmpInfo;
    }

    private void loadAccounts() {
        AccountBindDao am = new AccountBindDao(this);
        // The DAO result is handed to the adapter as it is.
        this.accountAdapter.setUserList(am.findUsersByStudyUid(AccountSession.getInstance().getStudyUid(this)));
    }

    final void saveAccountBind() {
        AccountBindDao am = new AccountBindDao(this);
        AccountBind ab = new AccountBind();
        ab.setCurrent(Account.CURRENT.getDefaultValue());
        ab.setUid(this.prefsHelper.getUid("sp_uid"));
        ab.setStudyUid(AccountSession.getInstance().getStudyUid(this));
        ab.setLoginName(this.prefsHelper.getString("sp_userName"));
        am.update(ab);
    }

    /**
     * Without a network, a network error toast is shown and the method returns before any dialog
     * appears. Otherwise the progress dialog is shown and the login runs on the background
     * executor.
     */
    void validateSmtpServer(ServerInfo serverInfo) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.net_err);
            return;
        }
        this.showProgressDialog(R.string.logining_message);
        BackgroundExecutor.execute(new SwitchAccountLoginRunnable(this, serverInfo));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * No CLEAR_TOP flag is added here, unlike on the server settings screen; this activity
     * finishes after starting home.
     */
    final void openHome() {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        startActivity(intent);
        this.finish();
    }

}
