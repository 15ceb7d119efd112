/*
 * Holds one app entry's fields with plain getters and setters, and no method checks or converts a
 * value. Any field not yet written stays null or 0. Some fields have only a getter and others only
 * a setter, so this class alone never writes a value and then reads it back.
 */
package com.elnoren.mobile.app;

/**
 * An app entry as a resource holds it: name, author, logo and the level of rights it needs.
 */
public class AppInfo {
    /**
     * Name, author, logoUrl, level, url and unit have no setter here, so code that uses this class
     * only reads them.
     */
    private String name;
    private String author;
    private String logoUrl;
    /**
     * An int, so an unset level reads as 0.
     */
    private int level;
    private String url;
    private String cataId;
    private String unit;
    private String appId;
    private int resourceType;
    private int available;
    private int needLogin;
    private int loginId;
    private String description;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLevel() {
        return level;
    }

    /** The address the app opens. */
    public String getUrl() {
        return url;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Only a setter exists for each of resourceType, available, needLogin, loginId and
     * description, so this class exposes none of them for reading.
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCataId() {
        return cataId;
    }

    public String getUnit() {
        return unit;
    }
}
