/*
 * Caches ChatGroup wrappers by group id in a concurrent map so several threads can read it.
 * refresh rebuilds the whole map from the IM client's group list, while getGroup fills misses one
 * at a time.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.bean.ChatGroup;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's groups as the IM client knows them, by group id.
 */
class ChatSyncManager {
    private static final ChatSyncManager instance = new ChatSyncManager();
    private final Map<String, ChatGroup> groups = new ConcurrentHashMap<>();

    static ChatSyncManager getInstance() {
        return instance;
    }

    ChatGroup getGroup(String hxGid) {
        ChatGroup group = groups.get(hxGid);
        // On a miss the client's local group is wrapped and cached; an unknown id returns null and
        // is not cached, so the next call asks the client again.
        if (group == null) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(hxGid);
            if (emGroup != null) {
                group = new ChatGroup(emGroup);
                groups.put(hxGid, group);
            }
        }
        return group;
    }

    void refresh() {
        groups.clear();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            groups.put(group.getGroupId(), new ChatGroup(group));
        }
    }
}
