package com.elnoren.mobile.chat.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The groups whose members were fetched in this run of the app.
 */
public class GroupMemberCache {
    private static final GroupMemberCache instance = new GroupMemberCache();
    private final Set<String> fetched = Collections.synchronizedSet(new HashSet<String>());

    public static GroupMemberCache getInstance() {
        return instance;
    }

    public boolean isFetched(String groupId) {
        return fetched.contains(groupId);
    }

    public void markFetched(String groupId) {
        fetched.add(groupId);
    }
}
