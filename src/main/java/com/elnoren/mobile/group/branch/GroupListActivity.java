package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;

/**
 * One folder of the user's group tree (extra "folder"): its groups and folders; a tap opens a
 * group's page or the folder.
 */
public class GroupListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        Group folder = getIntent().getParcelableExtra("folder");
        ((TextView) findViewById(R.id.tv_title)).setText(folder.getName());
        ListView listView = (ListView) findViewById(R.id.lv_group);
        GroupListAdapter adapter = new GroupListAdapter(this, folder.getList());
        adapter.setShowActions(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FolderItemClickListener(this, adapter));
    }
}
