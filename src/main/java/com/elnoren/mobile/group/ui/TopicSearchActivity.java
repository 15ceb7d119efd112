package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;

/**
 * Searching the topics of a group (extras nested under "args": "groupInfo", "folder"); shows the
 * group searched in.
 */
public class TopicSearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_resource);
        Group group = getIntent().getBundleExtra("args").getParcelable("groupInfo");
        ((TextView) findViewById(R.id.tv_title)).setText(group == null ? null : group.getName());
    }
}
