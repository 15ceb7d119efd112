package com.elnoren.email.enums;

/**
 * A mail row's view type, which picks its swipe menu: READ rows offer "mark unread", UNREAD rows
 * "mark read".
 */
public enum SwipeMenuType {
    READ(0), UNREAD(1);

    private final int type;

    SwipeMenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
