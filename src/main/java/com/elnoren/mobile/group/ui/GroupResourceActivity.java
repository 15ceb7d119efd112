package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.branch.GroupResourceListFragment;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.Resource;

/**
 * One resource folder of a group (extras "group" or "groupId", and "folder"); with the extra
 * "fileResource", a button files that resource here.
 */
public class GroupResourceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_resource);
        Bundle args = getIntent().getExtras();
        Group group = args.getParcelable("group");
        if (group == null) {
            // Opened by group id: the group page's own data is not at hand.
            group = new Group();
            group.setId(args.getString("groupId"));
        }
        if (group.getGroupAuth() == null) {
            // The folder list reads the user's rights; a group sent without them grants none.
            group.setGroupAuth(new GroupAuth());
        }
        args.putParcelable("group", group);
        Resource folder = args.getParcelable("folder");
        ((TextView) findViewById(R.id.tv_title)).setText(FolderHelper.getFolderInfo(folder).getFolderName());
        if (args.getParcelable("fileResource") != null) {
            // Opened to file a forwarded resource here.
            findViewById(R.id.tv_file).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.tv_file).setOnClickListener(new FileResourceClickListener(this));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, GroupResourceListFragment.newInstance(args))
                    .commit();
        }
    }
}
