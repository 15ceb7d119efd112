package com.fanzhou.task;

import android.os.AsyncTask;

/**
 * The app's background task: an AsyncTask that reports to a TaskListener, which subclasses keep.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public abstract void setListener(TaskListener listener);
}
