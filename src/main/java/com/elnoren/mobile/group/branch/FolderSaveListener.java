package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.NameSaveTask;

/**
 * Saves the typed folder name: a new folder, or the edited one's new name.
 */
class FolderSaveListener implements View.OnClickListener {
    private final GroupFolderEditorActivity activity;

    FolderSaveListener(GroupFolderEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameView.getText().toString().trim();
        String uid = ApiUrls.getCurrentUid(activity);
        new NameSaveTask(activity).execute(ApiUrls.getSaveFolderUrl(uid, activity.folder == null ? null : activity.folder.getId(), name));
    }
}
