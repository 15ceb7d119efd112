package com.elnoren.mobile.group;

import com.elnoren.mobile.note.NoteInfo;

/**
 * One row of the newest-topics feed: a topic and the group (circle) it was posted in. type marks
 * synthetic rows such as the feed's separator.
 */
public class DynamicDataInfo {
    private int type;
    private Group4Newest circle;
    private Topic4Newest topic;
    private String createId;
    private NoteInfo note;

    public int getType() {
        return type;
    }

    public Group4Newest getCircle() {
        return circle;
    }

    public Topic4Newest getTopic() {
        return topic;
    }

    /** The id of the user who created the row's entry. */
    public String getCreateId() {
        return createId;
    }

    /** The note of a note row, else null. */
    public NoteInfo getNote() {
        return note;
    }
}
