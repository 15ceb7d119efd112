/*
 * Plain field holder with getters for every field but updateTime, which has only a setter. Only
 * cid, name, editStatus, version and updateTime can be changed after parsing.
 */
package com.elnoren.mobile.note;

/**
 * A notebook as the server sends it (Gson) and NoteBookDao keeps it. editStatus: 0 in step with the
 * server, 2 deleted here, any other value edited here; deleted 1: deleted on the server.
 */
public class NoteBook {
    private String cid;
    private String name;
    private String pcid;
    private int openedState;
    private int top;
    private int sort;
    /**
     * Local edit state, kept apart from deleted, which carries the server's side; the two are set
     * independently.
     */
    private int editStatus;
    /**
     * Both group id lists are raw strings as received; this class does no parsing of them.
     */
    private String friendsGroupIds;
    private String circleGroupIds;
    /**
     * version has a setter, so a caller can move it after a sync without parsing the notebook
     * again.
     */
    private int version;
    private long updateTime;
    private int deleted;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcid() {
        return pcid;
    }

    public int getOpenedState() {
        return openedState;
    }

    public int getTop() {
        return top;
    }

    public int getSort() {
        return sort;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public String getFriendsGroupIds() {
        return friendsGroupIds;
    }

    public String getCircleGroupIds() {
        return circleGroupIds;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDeleted() {
        return deleted;
    }
}
