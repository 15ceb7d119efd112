/*
 * Turns a tap on the file button into one FileResourceTask run for the screen.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Files the forwarded resource into the folder shown.
 */
class FileResourceClickListener implements View.OnClickListener {
    private final GroupResourceActivity activity;

    FileResourceClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Blocks a second tap while the request runs; the task enables tv_file again only when
        // filing fails.
        v.setEnabled(false);
        new FileResourceTask(activity).execute();
    }
}
