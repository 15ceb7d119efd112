package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * A user's page (extras "uid", "puid"): shows who it is.
 */
public class UserPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_page);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("uid"));
    }
}
