package com.elnoren.mobile.group;

/**
 * A topic as the newest-dynamics feed lists it.
 */
public class Topic4Newest {
    private int id;
    private int createrId;
    private String title;

    public int getId() {
        return id;
    }

    public int getCreaterId() {
        return createrId;
    }

    public String getTitle() {
        return title;
    }
}
