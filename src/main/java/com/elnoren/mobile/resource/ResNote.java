package com.elnoren.mobile.resource;

/**
 * A shared note resource's content: its title and creator.
 */
public class ResNote {
    private String title;
    private String createrName;

    public String getTitle() {
        return title;
    }

    public String getCreaterName() {
        return createrName;
    }
}
