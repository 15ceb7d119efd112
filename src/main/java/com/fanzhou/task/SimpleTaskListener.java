package com.fanzhou.task;

/**
 * A TaskListener that ignores everything; subclasses take what they need.
 */
public class SimpleTaskListener implements TaskListener {
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
