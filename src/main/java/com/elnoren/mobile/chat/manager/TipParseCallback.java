package com.elnoren.mobile.chat.manager;

import com.fanzhou.task.TaskListener;

import java.util.List;

/**
 * A tip finished parsing: reloads the list so its text shows.
 */
class TipParseCallback implements TaskListener {
    private final ConversationLoader loader;

    TipParseCallback(ConversationLoader loader) {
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
