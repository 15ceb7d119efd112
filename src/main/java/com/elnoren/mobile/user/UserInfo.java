package com.elnoren.mobile.user;

/**
 * The app's signed-in user.
 */
public class UserInfo {
    private String id;
    private String puid;
    private String unitId;
    private String unitName;
    private String avatarUrl;
    private int needInputCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** 1 when the user must enter an invitation code (bind to a unit) first. */
    public int getNeedInputCode() {
        return needInputCode;
    }

    public void setNeedInputCode(int needInputCode) {
        this.needInputCode = needInputCode;
    }

    private int copyRight;

    /** The level of rights the user holds; apps above it are not shown. */
    public int getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(int copyRight) {
        this.copyRight = copyRight;
    }
}
