/*
 * Writes one course info string under its class id with commit, which blocks until the write
 * finishes, so it runs on a background thread. The listener, if set, gets the Boolean from commit
 * on the main thread: true when the value was written, false when the write failed.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.task.TaskListener;

/**
 * Keeps the course info of a class chat on the device (preferences "course_info", by class id).
 */
class CourseInfoUpdateTask extends AsyncTask<Void, Void, Boolean> {
    private final ConversationLoader loader;
    private final String classId;
    private final String courseInfo;
    private final TaskListener listener;

    CourseInfoUpdateTask(ConversationLoader loader, String classId, String courseInfo, TaskListener listener) {
        this.loader = loader;
        this.classId = classId;
        this.courseInfo = courseInfo;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loader.context.getSharedPreferences("course_info", Context.MODE_PRIVATE).edit()
                .putString(classId, courseInfo).commit();
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (listener != null) {
            listener.onPostExecute(saved);
        }
    }
}
