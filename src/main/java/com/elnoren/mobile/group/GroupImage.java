package com.elnoren.mobile.group;

/**
 * A group's picture as the server sends it: the thumbnail URL (litimg) and the full one (imgUrl).
 */
public class GroupImage {
    private String litimg;
    private String imgUrl;

    public String getLitimg() {
        return litimg;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
