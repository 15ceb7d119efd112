package com.elnoren.mobile.chat.event;

/**
 * EventBus event: local chat conversations were cleared.
 */
public class ConversationClearedEvent {
}
