// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the client's groups, loaded from the in-memory IM server.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Loads the groups of the logged-in user. */
    public void loadAllGroups() {
        groups.clear();
        if (client.getCurrentUser() != null) {
            for (EMGroup group : ImCloud.groupsOf(client.getCurrentUser())) {
                groups.put(group.getGroupId(), group);
            }
        }
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        EMGroup group = ImCloud.getGroup(groupId);
        groups.put(groupId, group);
        return group;
    }

    /** One page of the group's members (the owner not included); the cursor is the next start index. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        List<String> members = ImCloud.getGroup(groupId).getMembers();
        int start = cursor == null ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + pageSize);
        return new EMCursorResult<>(new ArrayList<>(members.subList(Math.min(start, end), end)),
                end < members.size() ? String.valueOf(end) : null);
    }
}
