package com.elnoren.mobile.group;

/**
 * One user mentioned (@) in a message (the atToInfo attribute).
 */
public class AtToInfo {
    private String uid;

    public String getUid() {
        return uid;
    }
}
