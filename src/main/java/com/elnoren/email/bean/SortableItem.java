/*
 * Plain holder pairing a display name and an icon URL with an int protocol type. It has no logic:
 * each getter returns what its setter stored.
 */
package com.elnoren.email.bean;

public class SortableItem {
    private String sortName;
    private int    protocolType;
    private String sortIconUrl;

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getSortIconUrl() {
        return sortIconUrl;
    }

    public void setSortIconUrl(String sortIconUrl) {
        this.sortIconUrl = sortIconUrl;
    }
}
