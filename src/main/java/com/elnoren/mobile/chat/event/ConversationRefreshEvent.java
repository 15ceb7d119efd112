package com.elnoren.mobile.chat.event;

/**
 * The conversations changed; lists of them reload (EventBus event).
 */
public class ConversationRefreshEvent {
}
