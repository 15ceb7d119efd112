/*
 * Holds an unsaved note as plain get/set fields: an identifier, title, content, summary, a local
 * path and the note's images. No method checks, copies or derives any value.
 */
package com.elnoren.mobile.note;

import java.util.List;

public class NoteDraft {
    private String cid;
    private String title;
    private String content;
    private String summary;
    private String localPath;
    /**
     * setNoteImages keeps the caller's list object and getNoteImages returns that same object, so
     * changes made through either are shared.
     */
    private List<NoteImage> noteImages;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public List<NoteImage> getNoteImages() {
        return noteImages;
    }

    public void setNoteImages(List<NoteImage> noteImages) {
        this.noteImages = noteImages;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
