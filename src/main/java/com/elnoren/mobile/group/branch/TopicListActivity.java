/*
 * Hosts a group's page. It builds the Group from the "group" extra, or, when that is absent, from
 * "groupId" and "name". It gives the group an empty GroupAuth when none is set, then adds
 * ResourceTopicListFragment on first creation. Every title change is copied into the layout's own
 * title view.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;

/**
 * A group's page (extras "group", or "groupId" and "name").
 */
public class TopicListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_resource);
        // Extras are required; an Intent without them fails at getParcelable.
        Bundle extras = getIntent().getExtras();
        Group group = extras.getParcelable("group");
        if (group == null) {
            group = new Group();
            group.setId(extras.getString("groupId"));
            group.setName(extras.getString("name"));
        }
        if (group.getGroupAuth() == null) {
            group.setGroupAuth(new GroupAuth());
        }
        setTitle(group.getName());
        // After recreation the fragment manager restores the fragment itself; adding another one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelable("group", group);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ResourceTopicListFragment.newInstance(args))
                    .commit();
        }
    }

    /** The title bar shows the title: the name it was opened with, then the one its info gives. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
