package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The group list editor: the groups to move (extra "groupIds"; else the groups of the edited folder,
 * extra "folder", to tick), and the folders to move them to (the top first). A tap on a folder moves
 * them there on the server and ends the screen with RESULT_OK.
 */
public class GroupMoveActivity extends Activity {
    final List<Group> groups = new ArrayList<>();
    final List<Group> folders = new ArrayList<>();
    ArrayList<GroupId> groupIds;
    ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_move);
        groupIds = getIntent().getParcelableArrayListExtra("groupIds");
        GroupManager manager = GroupManager.getInstance(this);
        groupList = (ListView) findViewById(R.id.lv_groups);
        GroupId folder = getIntent().getParcelableExtra("folder");
        Group edited = manager.getRootGroup();
        for (Group candidate : manager.getFolderGroups()) {
            if (folder != null && candidate.getId().equals(folder.getId())) {
                edited = candidate;
            }
        }
        if (groupIds == null) {
            for (Group child : edited.getList()) {
                if (child.getIsFolder() != 1) {
                    groups.add(child);
                }
            }
        }
        groupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names(groups)));
        Group top = new Group();
        top.setId("0");
        top.setName(getString(R.string.group_top_folder));
        folders.add(top);
        folders.addAll(manager.getFolderGroups());
        ListView folderList = (ListView) findViewById(R.id.lv_folders);
        folderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names(folders)));
        folderList.setOnItemClickListener(new MoveTargetClickListener(this));
    }

    private static List<String> names(List<Group> list) {
        List<String> names = new ArrayList<>();
        for (Group group : list) {
            names.add(group.getName());
        }
        return names;
    }

    /** The ids of the groups to move: those given, else those ticked. */
    List<String> chosenIds() {
        List<String> ids = new ArrayList<>();
        if (groupIds != null) {
            for (GroupId id : groupIds) {
                ids.add(id.getId());
            }
        } else {
            for (int i = 0; i < groups.size(); i++) {
                if (groupList.isItemChecked(i)) {
                    ids.add(groups.get(i).getId());
                }
            }
        }
        return ids;
    }
}
