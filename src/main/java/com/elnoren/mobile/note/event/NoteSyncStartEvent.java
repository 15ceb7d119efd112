package com.elnoren.mobile.note.event;

/**
 * Sticky EventBus event: a note sync started at this time.
 */
public class NoteSyncStartEvent {
    private final long time;

    public NoteSyncStartEvent(long time) {
        this.time = time;
    }
}
