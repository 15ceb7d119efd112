/*
 * Holds the course data behind one class chat. It has only setters, so every value goes in through
 * them and no method here reads one back.
 */
package com.elnoren.mobile.chat;

/**
 * The course behind a class chat.
 */
public class ChatCourseInfo {
    /**
     * Defaults to false until setIsTeacher is called.
     */
    private boolean isTeacher;
    /**
     * Every id is kept as a String exactly as it is given; none is parsed or checked.
     */
    private String chatid;
    private String classid;
    private String courseid;
    private String teacherfactor;
    private String coursename;
    private String bbsid;
    private String imageUrl;
    /**
     * The class score is also kept as text, not as a number.
     */
    private String classscore;

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setTeacherfactor(String teacherfactor) {
        this.teacherfactor = teacherfactor;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setClassscore(String classscore) {
        this.classscore = classscore;
    }
}
