package com.elnoren.mobile.resource;

/**
 * A region (unit portal) resource's content: its app logo, name and creator.
 */
public class Region {
    private String appLogo;
    private String name;
    private String creatorName;

    public String getAppLogo() {
        return appLogo;
    }

    public String getName() {
        return name;
    }

    public String getCreatorName() {
        return creatorName;
    }
}
