package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the group list editor: editing a folder's list (choose groups, then the folder they move
 * to), or moving given groups to a folder. Its result carries a "result" bundle.
 */
public class GroupListEditor {

    public static void openEditor(Activity activity, GroupId folder, int selectMode, int requestCode) {
        Intent intent = new Intent(activity, GroupMoveActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("selectMode", selectMode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMoveToFolder(Activity activity, ArrayList<GroupId> groupIds, int requestCode) {
        Intent intent = new Intent(activity, GroupMoveActivity.class);
        intent.putParcelableArrayListExtra("groupIds", groupIds);
        activity.startActivityForResult(intent, requestCode);
    }
}
