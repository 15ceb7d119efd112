package com.elnoren.mobile.group;

/**
 * A place something was forwarded to before (a group, a notebook, a chat), offered again in the forward
 * dialog.
 */
public class ForwardHistory {
    /** The target type of a notebook. */
    public static final int TYPE_NOTEBOOK = 2;

    private int targetType;
    private String id;
    private String name;

    public ForwardHistory(int targetType, String id, String name) {
        this.targetType = targetType;
        this.id = id;
        this.name = name;
    }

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
