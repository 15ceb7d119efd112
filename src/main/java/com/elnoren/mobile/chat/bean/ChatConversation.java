/*
 * Wraps an IM SDK conversation and reads its id, group flag, last message and unread count
 * straight from it on each call, so every value follows the SDK's current state rather than a
 * snapshot.
 */
package com.elnoren.mobile.chat.bean;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * An IM conversation as the app reads it.
 */
public class ChatConversation {
    private final EMConversation conversation;

    public ChatConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public String getId() {
        return conversation.conversationId();
    }

    public boolean isGroup() {
        return conversation.isGroup();
    }

    public EMMessage getLastMessage() {
        return conversation.getLastMessage();
    }

    public int getUnreadCount() {
        return conversation.getUnreadMsgCount();
    }
}
