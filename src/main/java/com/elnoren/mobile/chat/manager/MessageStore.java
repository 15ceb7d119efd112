package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * For each group, the id of the message that mentioned the user (kept on the device).
 */
class MessageStore {
    private final SharedPreferences preferences;

    MessageStore(Context context) {
        preferences = context.getSharedPreferences("chat_at_me", Context.MODE_PRIVATE);
    }

    void put(String groupId, String msgId) {
        preferences.edit().putString(groupId, msgId).apply();
    }

    String get(String groupId) {
        return preferences.getString(groupId, null);
    }

    void clear(String groupId) {
        preferences.edit().remove(groupId).apply();
    }

    /** Forgets the mention only if it is this message. */
    void remove(String groupId, String msgId) {
        if (msgId != null && msgId.equals(get(groupId))) {
            clear(groupId);
        }
    }
}
