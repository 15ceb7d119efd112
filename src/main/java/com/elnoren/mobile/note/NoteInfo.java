package com.elnoren.mobile.note;

/**
 * A note as a feed card shows it: its cid, title and creator.
 */
public class NoteInfo {
    private String cid;
    private String title;
    private String createrId;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreaterId() {
        return createrId;
    }
}
