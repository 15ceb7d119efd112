/*
 * Async task that fetches the recent-notebooks URL off the main thread and parses the body into a
 * TDataList of NoteBook using Gson type information; onPreExecute and onPostExecute pass on to the
 * listener set before execute, if there is one.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.NoteBook;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Loads the user's recently used notebooks from the backend; the listener gets the TDataList, or null
 * when the backend gave no answer.
 */
class RecentNoteBooksTask extends MyAsyncTask<Void, Void, TDataList<NoteBook>> {
    private final Context context;
    private TaskListener listener;

    RecentNoteBooksTask(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected TDataList<NoteBook> doInBackground(Void... params) {
        String json = HttpUtils.getContent(ApiUrls.getRecentNoteBooksUrl(context));
        // A null body skips parsing; the TypeToken keeps the NoteBook element type, which a plain
        // class literal would lose.
        return json == null ? null
                : JsonParser.getInstance().<TDataList<NoteBook>>fromJson(json, new TypeToken<TDataList<NoteBook>>() { }.getType());
    }

    @Override
    protected void onPostExecute(TDataList<NoteBook> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
