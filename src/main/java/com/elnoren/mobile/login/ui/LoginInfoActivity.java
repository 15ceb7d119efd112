package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.cache.UserInfoCache;

/**
 * A user's profile (extras "uid", "puid", "showUnit": 1 shows the user's school): name and school, as the
 * backend describes the user.
 */
public class LoginInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        UserInfoCache.getInstance(this).requestUserInfo(getIntent().getStringExtra("uid"), new ProfileCallback(this,
                getIntent().getIntExtra("showUnit", 0) == 1));
    }
}
