package com.elnoren.mobile.chat.manager;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Hands each incoming IM message to the ChatManager's handlers, notifies unless the chat is on the
 * no-disturb list, and reloads the conversations (after commands as well).
 */
class ChatMessageListener implements EMMessageListener {
    private final ChatManager manager;

    ChatMessageListener(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            manager.handleAtMessage(message);
            manager.handleGroupAttachment(message);
            manager.handleLogFile(message);
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            if (!ConversationLoader.isInSpecialList(group, ChatManager.getChatId(message))) {
                manager.chatNotifier.onNewMsg(message);
            }
        }
        manager.loadConversationsAsync(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            manager.handleCmdMessage(message);
        }
        // Commands save local tips (a new group chat, a red packet received) that the lists show.
        manager.loadConversationsAsync(messages);
    }
}
