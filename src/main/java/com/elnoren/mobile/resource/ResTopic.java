package com.elnoren.mobile.resource;

/**
 * A shared topic resource's content: its title and creator.
 */
public class ResTopic {
    private String title;
    private String createrName;

    public String getTitle() {
        return title;
    }

    public String getCreaterName() {
        return createrName;
    }
}
