/*
 * Each getInstance call builds a new store over the "conversation_groups" preferences and the
 * shared ConversationCache.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers the group conversations of the last full list; a group that has left the list loses its pin.
 */
class TopConversationStore {
    private final SharedPreferences preferences;
    private final ConversationCache cache;

    private TopConversationStore(Context context) {
        preferences = context.getSharedPreferences("conversation_groups", Context.MODE_PRIVATE);
        cache = ConversationCache.getInstance(context);
    }

    static TopConversationStore getInstance(Context context) {
        return new TopConversationStore(context);
    }

    void syncGroupIds(List<String> groupIds) {
        Set<String> current = new HashSet<>(groupIds);
        // Ids stored last time but absent now lose their pin; on the first call the stored set is
        // empty, so nothing is removed. Example: stored {g1, g2} and current [g2, g3] unpins g1
        // and stores {g2, g3}.
        for (String old : preferences.getStringSet("ids", new HashSet<String>())) {
            if (!current.contains(old)) {
                cache.remove(old);
            }
        }
        preferences.edit().putStringSet("ids", current).apply();
    }
}
