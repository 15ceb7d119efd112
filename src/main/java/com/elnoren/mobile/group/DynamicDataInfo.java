package com.elnoren.mobile.group;

import com.elnoren.mobile.note.NoteInfo;

/**
 * An entry of a group's dynamics feed (a topic or a note card).
 */
public class DynamicDataInfo {
    private String createId;
    private Topic4Newest topic;
    private NoteInfo note;

    /** The id of the user who created the entry. */
    public String getCreateId() {
        return createId;
    }

    /** The topic of a topic entry, else null. */
    public Topic4Newest getTopic() {
        return topic;
    }

    /** The note of a note entry, else null. */
    public NoteInfo getNote() {
        return note;
    }
}
