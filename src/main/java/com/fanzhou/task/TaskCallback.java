package com.fanzhou.task;

/**
 * A TaskListener that only takes the result; start and progress are ignored.
 */
public abstract class TaskCallback implements TaskListener {
    @Override
    public void onPreExecute() {
    }

    @Override
    public abstract void onPostExecute(Object result);

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
