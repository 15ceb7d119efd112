/*
 * Example: pins 3 and 1 plus two unpinned rows at times 50 and 90 sort as 3, 1, then 90, 50; two
 * rows with the same pin also fall back to message time.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.Comparator;

/**
 * Pinned rows first (the latest pinned first), then the newest message first.
 */
class ConversationComparator implements Comparator<ConversationInfo> {

    ConversationComparator(ConversationLoader loader) {
    }

    @Override
    public int compare(ConversationInfo a, ConversationInfo b) {
        boolean topA = a.getTop() >= 0;
        boolean topB = b.getTop() >= 0;
        if (topA != topB) {
            return topA ? -1 : 1;
        }
        if (topA && a.getTop() != b.getTop()) {
            return Integer.compare(b.getTop(), a.getTop());
        }
        return Long.compare(b.getLastMsgTime(), a.getLastMsgTime());
    }
}
