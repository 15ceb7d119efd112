/*
 * Settings screen that lists the accounts bound to the current study uid, with buttons that open
 * the add, switch and delete account screens. The list is reloaded in onResume, so changes made on
 * those screens show when the user comes back. Row taps go to SettingItemClickListener, which
 * receives this activity.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.AccountAdapter;
import com.elnoren.email.bean.User;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView actionBarIcon;
    private ListView accountListView;
    List<User> accounts;
    AccountAdapter accountAdapter;

    @Override
    protected void initView(Bundle bundle) {
        initListeners();
    }

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_seting;
    }

    @Override
    public void initListeners() {
        this.titleView = (TextView) findViewById(R.id.tv_actionbar);
        this.actionBarIcon = (ImageView) findViewById(R.id.bar_iv_pic);
        this.accountListView = (ListView) findViewById(R.id.setting_lv);
        this.setBackClickListener();
        this.findViewById(R.id.seting_add_account).setOnClickListener(this);
        this.findViewById(R.id.seting_switch_account).setOnClickListener(this);
        this.findViewById(R.id.seting_delete_account).setOnClickListener(this);
        this.titleView.setText(ResourceUtils.getString(this, R.string.setting));
        // INVISIBLE hides the action bar icon but keeps its space in the layout.
        this.actionBarIcon.setVisibility(View.INVISIBLE);
        this.setSendVisible(false);
        this.accountAdapter = new AccountAdapter(this);
        this.accountListView.setAdapter(this.accountAdapter);
        // The field is set by its initializer when the activity object is built, before
        // initListeners runs, so it is non-null here even though it is declared further down.
        this.accountListView.setOnItemClickListener(this.onItemClickListener);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Queries the accounts by the study uid from AccountSession.
     */
    private void loadAccounts() {
        this.accounts = new ArrayList<User>();
        AccountBindDao am = new AccountBindDao(this);
        // The empty list created above is replaced by the query result. When that result is null
        // or empty, the adapter is given an empty list.
        this.accounts = am.findUsersByStudyUid(AccountSession.getInstance().getStudyUid(this));
        if (CollectionUtils.isEmpty(accounts)) {
            this.accounts = new ArrayList<User>();
        }
        this.accountAdapter.setItems(accounts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.loadAccounts();
    }

    AdapterView.OnItemClickListener onItemClickListener = new SettingItemClickListener(this);

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.seting_add_account) {
            startActivity(new Intent(this, AddAccountActivity.class));
        } else if (id == R.id.seting_switch_account) {
            startActivity(new Intent(this, SwitchAccountActivity.class));
        } else if (id == R.id.seting_delete_account) {
            startActivity(new Intent(this, DeleteAccountActivity.class));
        }
    }
}
