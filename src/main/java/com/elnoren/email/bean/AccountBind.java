package com.elnoren.email.bean;

/**
 * Binds a mail login to the app's user (studyUid); current is 1 for the user's current mail
 * account, delete marks a binding the user removed.
 */
public class AccountBind {

    private String studyUid;
    private String loginName;
    private int uid;
    private int delete;
    private int current;

    public String getStudyUid() {
        return studyUid;
    }

    public void setStudyUid(String studyUid) {
        this.studyUid = studyUid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
