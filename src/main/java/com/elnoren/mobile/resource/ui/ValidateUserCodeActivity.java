package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * Checking a user's invitation code (extra "args" with "inviteCode"): shows the code.
 */
public class ValidateUserCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_page);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getBundleExtra("args").getString("inviteCode"));
    }
}
