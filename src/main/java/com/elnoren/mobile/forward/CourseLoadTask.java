/*
 * Fetches the current user's classes off the main thread, then sorts them on the main thread into
 * the activity's shared lists. Classes with state 1 are grouped under their course in courses,
 * every other class goes into classes, and the adapter is refreshed; a failed fetch leaves both
 * lists untouched.
 */
package com.elnoren.mobile.forward;

import android.os.AsyncTask;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's classes and sorts them into the courses the user teaches and the classes the
 * user takes.
 */
class CourseLoadTask extends AsyncTask<Void, Void, List<Clazz>> {
    private final ForwardCourseActivity activity;

    CourseLoadTask(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Clazz> doInBackground(Void... params) {
        try {
            return JsonParser.getInstance().fromJson(HttpUtils.get(ApiUrls.getClazzListUrl(ApiUrls.getCurrentUid(activity))),
                    new TypeToken<List<Clazz>>() {
                    }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Clazz> list) {
        if (list == null) {
            return;
        }
        for (Clazz clazz : list) {
            // Only state 1 classes are grouped by course; any other state is listed on its own.
            if (clazz.state != 1) {
                activity.classes.add(clazz);
                continue;
            }
            Course course = null;
            // There is no break, so with duplicate course ids the last match is used.
            for (Course known : activity.courses) {
                // A null id on either side never matches, so such a class starts a group of its
                // own.
                if (known.id != null && known.id.equals(clazz.course.id)) {
                    course = known;
                }
            }
            // For a course's first class, that class's own course object becomes the group, with a
            // fresh class list. Example: state 1 classes A and B of course 7 give one course 7
            // entry holding [A, B].
            if (course == null) {
                course = clazz.course;
                course.clazzList = new ArrayList<>();
                activity.courses.add(course);
            }
            course.clazzList.add(clazz);
        }
        // The lists change on the main thread, and the list view shows them only after this
        // notify.
        activity.adapter.notifyDataSetChanged();
    }
}
