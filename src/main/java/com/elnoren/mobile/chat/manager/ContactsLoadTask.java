/*
 * Forwards the start and result callbacks to the wrapped listener, or does nothing when that
 * listener is null; progress updates are not passed on.
 */
package com.elnoren.mobile.chat.manager;

import com.fanzhou.task.TaskListener;

/**
 * Passes the loaded contacts on to the caller's listener.
 */
class ContactsLoadTask implements TaskListener {
    private final TaskListener listener;

    ContactsLoadTask(ConversationLoader loader, TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
