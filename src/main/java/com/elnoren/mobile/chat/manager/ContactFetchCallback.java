package com.elnoren.mobile.chat.manager;

import com.fanzhou.task.TaskListener;

import java.util.List;

/**
 * Contacts arrived from the backend: reloads the list so their names and pictures show.
 */
class ContactFetchCallback implements TaskListener {
    private final ConversationLoader loader;

    ContactFetchCallback(ConversationLoader loader, java.util.Set<String> uids) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null && !(result instanceof List && ((List<?>) result).isEmpty())) {
            loader.refreshConversations();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
