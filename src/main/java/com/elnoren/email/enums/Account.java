package com.elnoren.email.enums;

/**
 * Values of AccountBindTable's columns: CURRENT is the isCurrent value of the mail account the app
 * user works with now.
 */
public enum Account {
    CURRENT(1);

    private final int defaultValue;

    Account(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
