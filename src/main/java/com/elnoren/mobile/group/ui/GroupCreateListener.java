/*
 * On a tap, reads the screen's folderid extra and the trimmed typed name and builds the
 * create-group URL with the current uid. It hands that URL to NameSaveTask, which finishes the
 * screen once the server answers status 1.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.ApiUrls;

/**
 * Creates the group of the typed name in the screen's folder.
 */
class GroupCreateListener implements View.OnClickListener {
    private final CreateNewGroupActivity activity;

    GroupCreateListener(CreateNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new NameSaveTask(activity).execute(ApiUrls.getCreateGroupUrl(ApiUrls.getCurrentUid(activity),
                activity.getIntent().getStringExtra("folderid"), activity.nameView.getText().toString().trim()));
    }
}
