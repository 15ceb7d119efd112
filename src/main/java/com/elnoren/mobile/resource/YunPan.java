package com.elnoren.mobile.resource;

/**
 * A cloud-disk file resource's content: its icon, name and author.
 */
public class YunPan {
    private String icon;
    private String name;
    private String author;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
