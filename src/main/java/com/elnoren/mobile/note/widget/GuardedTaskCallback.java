/*
 * Wraps another task listener and relays only its start and finish callbacks, each only when that
 * listener is not null.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.fanzhou.task.SimpleTaskListener;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.QueryUtils;

class GuardedTaskCallback extends SimpleTaskListener {

    final ForwardDialog owner;
    final TaskListener callback;
    final Context context;

    GuardedTaskCallback(ForwardDialog forward, TaskListener callback, Context context) {
        this.owner = forward;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // The result is dropped once QueryUtils reports the context as finishing; onPreExecute has
        // no such check, so it still runs.
        if (callback != null && !QueryUtils.isFinishing(context)) {
            callback.onPostExecute(o);
        }
    }
}
