package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.group.branch.GroupNavigator;

/**
 * A group's QR code (extra "CaptureIsbn", "GROUP:" and the group id): opens that group's page.
 */
public class AddGroupByQRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("CaptureIsbn");
        GroupNavigator.launchTopicListById(this, code.substring("GROUP:".length()), null, null);
        finish();
    }
}
