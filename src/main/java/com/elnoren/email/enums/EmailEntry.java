package com.elnoren.email.enums;

/**
 * How the mailbox home was entered (extra "emailEntry"): INBOX is the usual way in, from the
 * messages list, showing the inbox with the folder menu on the title.
 */
public enum EmailEntry {
    INBOX(0);

    private final int entry;

    EmailEntry(int entry) {
        this.entry = entry;
    }

    public int getEntry() {
        return entry;
    }
}
