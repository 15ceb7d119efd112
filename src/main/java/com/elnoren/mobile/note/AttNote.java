package com.elnoren.mobile.note;

import java.util.List;

/**
 * A note shared as an attachment (type 2): its id, title, text, images and author.
 */
public class AttNote {
    private String cid;
    private String title;
    private String contentTxt;
    private List<String> images;
    private String creatorName;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCreatorName() {
        return creatorName;
    }
}
