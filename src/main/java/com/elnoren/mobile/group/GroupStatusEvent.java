package com.elnoren.mobile.group;

/**
 * EventBus event: the user's membership of a group changed (status 1: joined).
 */
public class GroupStatusEvent {
    private final String groupId;
    private final int status;

    public GroupStatusEvent(String groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
