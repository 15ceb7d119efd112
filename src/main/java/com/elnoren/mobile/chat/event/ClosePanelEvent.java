package com.elnoren.mobile.chat.event;

/**
 * Asks an open emoji panel and keyboard to close (posted by the screen around the chat).
 */
public class ClosePanelEvent {
}
