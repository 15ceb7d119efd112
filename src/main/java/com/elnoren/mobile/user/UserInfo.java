package com.elnoren.mobile.user;

/**
 * The app's signed-in user.
 */
public class UserInfo {
    private String id;
    private String puid;
    private String unitId;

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

    private int copyRight;

    /** The level of rights the user holds; apps above it are not shown. */
    public int getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(int copyRight) {
        this.copyRight = copyRight;
    }
}
