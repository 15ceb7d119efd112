/*
 * Immutable EventBus event that pairs a group message's attachment string with the id of the group
 * it came from; both values are fixed at construction.
 */
package com.elnoren.mobile.chat.event;

/**
 * A group message carried an attachment (EventBus event).
 */
public class AttachmentEvent {
    private final String attachment;
    private final String groupId;

    public AttachmentEvent(String attachment, String groupId) {
        this.attachment = attachment;
        this.groupId = groupId;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getGroupId() {
        return groupId;
    }
}
