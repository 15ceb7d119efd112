package com.elnoren.mobile.app;

/**
 * An app entry as a resource holds it: name, author, logo and the level of rights it needs.
 */
public class AppInfo {
    private String name;
    private String author;
    private String logoUrl;
    private int level;
    private String url;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLevel() {
        return level;
    }

    /** The address the app opens. */
    public String getUrl() {
        return url;
    }
}
