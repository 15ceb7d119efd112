/*
 * Refreshes the conversation list through ConversationLoader when the names task returns any
 * result except null or an empty list.
 */
package com.elnoren.mobile.chat.manager;

import com.fanzhou.task.TaskListener;

import java.util.List;

/**
 * User names arrived: reloads the list so they show.
 */
class UserNamesTask implements TaskListener {
    private final ConversationLoader loader;

    UserNamesTask(ConversationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // A non-null result that is not a List also triggers the refresh.
        if (result != null && !(result instanceof List && ((List<?>) result).isEmpty())) {
            loader.refreshConversations();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
