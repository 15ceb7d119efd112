package com.elnoren.mobile.note.event;

/**
 * Sticky EventBus event: a note sync ended at this time, successful or not, with an optional detail.
 */
public class NoteSyncResultEvent {
    private final Object detail;
    private final long time;
    private final boolean success;

    public NoteSyncResultEvent(Object detail, long time, boolean success) {
        this.detail = detail;
        this.time = time;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
