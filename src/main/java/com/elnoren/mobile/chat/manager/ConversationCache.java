/*
 * Keeps a lazily loaded map of conversation id to pin order, read from the "conversation_top"
 * preferences on first use. applyTopState stamps each conversation with its order, or -1 when
 * unpinned; saveTop and remove update the map and the preferences together so the two stay in
 * step. Every access to the map goes through a synchronized method.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinned conversations (conversation id to pin order), kept on the device and cached in memory.
 */
class ConversationCache {
    private static ConversationCache instance;
    private final SharedPreferences preferences;
    private Map<String, Integer> tops;

    private ConversationCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("conversation_top", Context.MODE_PRIVATE);
    }

    static synchronized ConversationCache getInstance(Context context) {
        // The shared instance is replaced when the application context returns a different
        // preferences object from the one it holds.
        if (instance == null || instance.preferences != context.getApplicationContext()
                .getSharedPreferences("conversation_top", Context.MODE_PRIVATE)) {
            instance = new ConversationCache(context);
        }
        return instance;
    }

    private synchronized Map<String, Integer> tops() {
        if (tops == null) {
            tops = new HashMap<>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                tops.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return tops;
    }

    /** Drops the memory copy; the next use reads the device again. */
    synchronized void clear() {
        tops = null;
    }

    synchronized void applyTopState(List<ConversationInfo> list) {
        Map<String, Integer> tops = tops();
        for (ConversationInfo info : list) {
            Integer top = tops.get(info.getId());
            // -1 marks an unpinned row; ConversationComparator treats any order of 0 or more as
            // pinned.
            info.setTop(top == null ? -1 : top);
        }
    }

    synchronized void saveTop(ConversationInfo info) {
        tops().put(info.getId(), info.getTop());
        // apply writes in the background, but the memory map already holds the value, so a read
        // right after sees it.
        preferences.edit().putInt(info.getId(), info.getTop()).apply();
    }

    void removeTop(ConversationInfo info) {
        remove(info.getId());
    }

    synchronized void remove(String id) {
        tops().remove(id);
        preferences.edit().remove(id).apply();
    }
}
