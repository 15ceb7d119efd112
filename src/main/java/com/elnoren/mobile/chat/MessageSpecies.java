/*
 * Holds one message category. Only the unread count has a setter, so it is the one field that code
 * outside can change through this class.
 */
package com.elnoren.mobile.chat;

/**
 * A message category (notices, mail, reminders...) as the backend lists it.
 */
public class MessageSpecies {
    /**
     * The int id is separate from the String uniqueId.
     */
    private int id;
    private int type;
    private String name;
    private String logo;
    private String subtitle;
    private int noRead;
    private int allCount;
    /**
     * The update time is a long.
     */
    private long updateTime;
    private String uniqueId;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public int getAllCount() {
        return allCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
