package com.elnoren.mobile.group;

/**
 * A course mission shared as an attachment (type 30); atype is the mission's own kind.
 */
public class AttMission {
    private int atype;
    private String title;

    public int getAtype() {
        return atype;
    }

    public String getTitle() {
        return title;
    }
}
