package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * Joining a chat group from its QR code (extra "imGroupId"): shows the group to join.
 */
public class AddImGroupByQRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_page);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("imGroupId"));
    }
}
