/*
 * Sends the typed course name with the current uid to the create-course URL through NameSaveTask,
 * once for each tap of save.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.NameSaveTask;

/**
 * Creates the course of the typed name.
 */
class CourseCreateListener implements View.OnClickListener {
    private final CreateCourseActivity activity;

    CourseCreateListener(CreateCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The name is read and trimmed when the tap happens, so any edits made before the tap are
        // sent.
        new NameSaveTask(activity).execute(ApiUrls.getCreateCourseUrl(ApiUrls.getCurrentUid(activity),
                activity.nameView.getText().toString().trim()));
    }
}
