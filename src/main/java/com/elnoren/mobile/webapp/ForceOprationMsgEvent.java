package com.elnoren.mobile.webapp;

/**
 * EventBus event for the web viewers: type 1 shows a message the user cannot dismiss, type 2 takes it away.
 */
public class ForceOprationMsgEvent {
    private final int eventType;
    private final String message;

    public ForceOprationMsgEvent(int eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }
}
