/*
 * Holds a feed topic's text, images, attachments, author and counts. The class has no setters or
 * constructor, so its private fields are filled by reflection, as a JSON reader does, and the
 * field names are the keys read.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * The topic of a newest-topics feed row, with its counts and the user's praise state.
 */
public class Topic4Newest {
    private String title;
    private String content;
    private List<TopicImage> content_imgs;
    private List<Attachment> attachment;
    private String createrName;
    private long update_time;
    private int readPersonCount;
    private int praise_count;
    private int isPraise;
    private int reply_count;
    /**
     * id and createrId are ints here, while DynamicDataInfo's createId is a String.
     */
    private int id;
    private int createrId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public String getCreaterName() {
        return createrName;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getId() {
        return id;
    }

    public int getCreaterId() {
        return createrId;
    }
}
