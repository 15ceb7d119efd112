package com.elnoren.mobile.resource;

/**
 * A subject (a themed course collection) as the server lists it.
 */
public class SubjectData {
    private String name;
    private String cover;
    private int subCount;
    private long createtime;
    private String mooc_courseId;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getSubCount() {
        return subCount;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getMooc_courseId() {
        return mooc_courseId;
    }
}
