package com.elnoren.mobile.contacts;

import android.content.Context;
import android.text.TextUtils;

/**
 * A person the user can chat with, as the backend describes them.
 */
public class ContactPersonInfo {
    private String uid;
    private String puid;
    private String name;
    private String pic;
    private String phone;
    private String schoolname;
    private int type;

    public String getUid() {
        return uid;
    }

    public String getPuid() {
        return puid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public int getType() {
        return type;
    }

    /** The name to show: the person's name, else the user id. */
    public String getShowName(Context context) {
        return TextUtils.isEmpty(name) ? uid : name;
    }
}
