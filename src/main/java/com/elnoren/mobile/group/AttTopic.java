package com.elnoren.mobile.group;

import java.util.List;

/**
 * A topic shared as an attachment (type 1): its id, title, text, images and group.
 */
public class AttTopic {
    private long id;
    private String title;
    private String content;
    private List<String> images;
    private Group att_group;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public Group getAtt_group() {
        return att_group;
    }
}
