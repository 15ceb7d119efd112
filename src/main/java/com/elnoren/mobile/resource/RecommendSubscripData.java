package com.elnoren.mobile.resource;

/**
 * How many users subscribe to a recommended resource.
 */
public class RecommendSubscripData {
    private int subCount;
    private String mooc_courseId;

    public int getSubCount() {
        return subCount;
    }

    /** The course id of the resource this is about. */
    public String getMooc_courseId() {
        return mooc_courseId;
    }
}
