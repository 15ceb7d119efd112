package com.elnoren.mobile.resource;

/**
 * How many users subscribe to a recommended resource.
 */
public class RecommendSubscripData {
    private int subCount;

    public int getSubCount() {
        return subCount;
    }
}
