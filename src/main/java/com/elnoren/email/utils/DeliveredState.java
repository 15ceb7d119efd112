package com.elnoren.email.utils;

/** What the SMTP transport reported for the last mail it sent. */
public enum DeliveredState {
    MESSAGE_DELIVERED, MESSAGE_NOT_DELIVERED, MESSAGE_PARTIALLY_DELIVERED
}
