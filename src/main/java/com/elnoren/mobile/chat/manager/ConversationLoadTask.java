/*
 * On a background thread, checks each group message's target with ChatManager.getGroup2, and when
 * that returns null, fetches the group from the server and caches it. A failed fetch is printed
 * and the loop moves on to the next message. The refresh event is posted on the main thread
 * whether or not any fetch worked.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.event.ConversationRefreshEvent;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * After new messages: fetches the groups they came from that the client does not know yet, then tells
 * the conversation lists to reload.
 */
class ConversationLoadTask extends AsyncTask<Void, Void, Void> {
    private final ChatManager manager;
    private final List<EMMessage> messages;

    ConversationLoadTask(ChatManager manager, List<EMMessage> messages) {
        this.manager = manager;
        this.messages = messages;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (EMMessage message : messages) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat && ChatManager.getGroup2(message.getTo()) == null) {
                try {
                    ChatManager.cacheGroupInfo(ChatManager.fetchGroupFromServer(message.getTo()));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EventBus.getDefault().post(new ConversationRefreshEvent());
    }
}
