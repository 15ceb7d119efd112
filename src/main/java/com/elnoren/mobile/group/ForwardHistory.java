package com.elnoren.mobile.group;

/**
 * A place something was forwarded to before (a group, a notebook, a chat), offered again in the forward
 * dialog.
 */
public class ForwardHistory {
    private int targetType;
    private String id;
    private String name;

    public int getTargetType() {
        return targetType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
