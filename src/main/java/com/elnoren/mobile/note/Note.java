package com.elnoren.mobile.note;

import android.content.Context;

import java.util.List;

/**
 * A note as the server sends it (Gson) and NoteDao keeps it. editStatus: 0 in step with the server,
 * 2 deleted here, 5 not to be uploaded, any other value edited here.
 */
public class Note {
    private String cid;
    private int version;
    private String notebookCid;
    private String title;
    private String content;
    private int top;
    private int sort;
    private String attachments;
    private int editStatus;
    private long updateTime;
    private List<NoteImage> imgs;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getNotebookCid() {
        return notebookCid;
    }

    public void setNotebookCid(String notebookCid) {
        this.notebookCid = notebookCid;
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

    public int getTop() {
        return top;
    }

    public int getSort() {
        return sort;
    }

    /** The attachments as JSON text. */
    public String getAttachments() {
        return attachments;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The images the server listed with the note. */
    public List<NoteImage> getImgs() {
        return imgs;
    }

    /** The images that the content refers to, as NoteImageDao knows them. */
    public List<NoteImage> getAllImgsFromContent(Context context) {
        ContentItems items = new ContentItems(context);
        items.setContentText(content);
        return items.getNoteImages();
    }
}
