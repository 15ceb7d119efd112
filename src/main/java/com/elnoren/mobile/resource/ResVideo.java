package com.elnoren.mobile.resource;

/**
 * A video resource's content: cover image, title and creator.
 */
public class ResVideo {
    private String imgUrl;
    private String title;
    private String creator;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }
}
