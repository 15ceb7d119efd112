package com.fanzhou.task;

/**
 * Told of a background task's start, progress and result.
 */
public interface TaskListener {
    void onPreExecute();

    void onPostExecute(Object result);

    void onUpdateProgress(Object progress);
}
