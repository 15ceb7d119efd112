/*
 * On a tap on a folder row, joins the activity's chosen group ids with commas and starts a
 * GroupMoveTask with a move URL built for the current user.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.ApiUrls;

/**
 * A tap on a folder of the editor moves the chosen groups into it.
 */
class MoveTargetClickListener implements AdapterView.OnItemClickListener {
    private final GroupMoveActivity activity;

    MoveTargetClickListener(GroupMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String ids = android.text.TextUtils.join(",", activity.chosenIds());
        // position indexes folders in the same order as the list adapter, so position 0 is the top
        // folder with id "0".
        new GroupMoveTask(activity).execute(ApiUrls.getMoveGroupsUrl(ApiUrls.getCurrentUid(activity), ids,
                activity.folders.get(position).getId()));
    }
}
