package com.elnoren.mobile.chat.bean;

import com.hyphenate.chat.EMGroup;

import java.util.List;

/**
 * An IM group as the app reads it.
 */
public class ChatGroup {
    private final EMGroup group;

    public ChatGroup(EMGroup group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getGroupId();
    }

    public String getGroupName() {
        return group.getGroupName();
    }

    public String getOwner() {
        return group.getOwner();
    }

    /** The members other than the owner, a new list on each call. */
    public List<String> getMembers() {
        return group.getMembers();
    }

    public int getMemberCount() {
        return group.getMemberCount();
    }

    public String getExtension() {
        return group.getExtension();
    }
}
