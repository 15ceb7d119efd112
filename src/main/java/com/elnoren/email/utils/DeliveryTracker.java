package com.elnoren.email.utils;

/** Keeps the last delivery state a transport reported (DeliveryListener). */
public class DeliveryTracker {
    private DeliveredState state;

    public void updateState(DeliveredState state) {
        this.state = state;
    }
}
