/*
 * Shows the settings menu for one bound account and sends that same User on to whichever screen is
 * chosen.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;

/**
 * The settings of one bound account (extra "user"): its server settings (ServerSettingActivity)
 * and the check of its address and password (AccountActivity).
 */
public class EmailPersonalSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    private User user;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_email_personal_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
    }

    @Override
    protected void initListeners() {
        // The caller must pass a User as "user"; its login name becomes the title.
        user = (User) getIntent().getSerializableExtra("user");
        setTitle(user.getLoginName());
        setBarPicInvisible(false);
        setSendVisible(false);
        setBackClickListener();
        findViewById(R.id.tv_personal_server_setting).setOnClickListener(this);
        findViewById(R.id.tv_personal_account_check).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Any click other than server setting opens AccountActivity; both screens get the same
        // user.
        Intent intent = new Intent(this, v.getId() == R.id.tv_personal_server_setting
                ? ServerSettingActivity.class : AccountActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }
}
