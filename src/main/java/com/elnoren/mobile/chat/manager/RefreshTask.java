/*
 * Both loads run in order on a background thread: first the IM SDK's conversations, then the group
 * cache rebuild. The refresh event is posted from the main thread only after both finish.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.event.ConversationRefreshEvent;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Reloads the IM conversations and groups, then tells the lists to reload.
 */
class RefreshTask extends AsyncTask<Void, Void, Void> {

    RefreshTask(ConversationLoader loader) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        EMClient.getInstance().chatManager().loadAllConversations();
        ChatSyncManager.getInstance().refresh();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EventBus.getDefault().post(new ConversationRefreshEvent());
    }
}
