package com.elnoren.mobile.live;

/**
 * Tells the current state of a live broadcast.
 */
public interface LiveStatusProvider {
    int getLiveStatus(LiveId id);
}
