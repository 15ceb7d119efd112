/*
 * Wraps each IM conversation of the map in a ChatConversation.
 */
package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.chat.bean.ChatConversation;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the IM conversations into the app's ChatConversation list.
 */
public class ConversationConverter {

    public static List<ChatConversation> toList(Map<String, EMConversation> conversations) {
        List<ChatConversation> list = new ArrayList<>();
        // Only the values are used. The list follows the map's iteration order, and an empty map
        // gives an empty list.
        for (EMConversation conversation : conversations.values()) {
            list.add(new ChatConversation(conversation));
        }
        return list;
    }
}
