/*
 * Static lists shared by all callers: setChats replaces the single chats, addGroups only appends
 * groups, and the getters return copies.
 */
package com.elnoren.mobile.chat.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chats that give no notification: single chats (user ids) and groups.
 */
public class NoDisturbList {
    private static final List<String> userIds = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let readers iterate while another thread writes.
     */
    private static final List<String> groupIds = new CopyOnWriteArrayList<>();

    public static void setChats(List<String> uids) {
        userIds.clear();
        userIds.addAll(uids);
    }

    public static void addGroups(List<String> ids) {
        for (String id : ids) {
            // Ids already present are skipped, so ["a","a"] adds "a" once. Groups are never
            // removed.
            if (!groupIds.contains(id)) {
                groupIds.add(id);
            }
        }
    }

    public static List<String> getGroupIds() {
        return new ArrayList<>(groupIds);
    }

    public static List<String> getUserIds() {
        return new ArrayList<>(userIds);
    }
}
