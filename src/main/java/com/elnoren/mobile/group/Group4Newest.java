package com.elnoren.mobile.group;

/**
 * The group of a newest-topics feed row.
 */
public class Group4Newest {
    private String name;
    private GroupImage logo_img;

    public String getName() {
        return name;
    }

    public GroupImage getLogo_img() {
        return logo_img;
    }
}
