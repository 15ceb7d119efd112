package com.elnoren.mobile.chat;

import android.text.Spannable;

import java.util.List;

/**
 * One row of the messages list: a chat, a group, a class chat, a contact or a message category.
 * Types: 1 single chat, 2 group, 8/16 contact, 10 category of type 1, 11 class chat, 21 folder; a message
 * category of another type keeps its own type number.
 */
public class ConversationInfo {
    private String id;
    private int type;
    private String title;
    private String pic;
    private List<String> listPic;
    private Spannable content;
    private long lastMsgTime;
    private int unReadCount;
    private boolean noDisturbing;
    private boolean atMe;
    private boolean myGroup;
    private int imageResource;
    private ChatCourseInfo chatCourseInfo;
    private int top = -1;
    private Object tagObj2;

    /** The row type of a message category type; 0 (no row) for the numbers that chat rows use. */
    public static int convertFromMessageSpeciesType(int speciesType) {
        switch (speciesType) {
            case 1:
                return 10;
            case 2:
            case 8:
            case 11:
            case 16:
            case 21:
                return 0;
            default:
                return speciesType;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        this.listPic = listPic;
    }

    public Spannable getContent() {
        return content;
    }

    public void setContent(Spannable content) {
        this.content = content;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public void setMyGroup(boolean myGroup) {
        this.myGroup = myGroup;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResourse(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setChatCourseInfo(ChatCourseInfo chatCourseInfo) {
        this.chatCourseInfo = chatCourseInfo;
    }

    /** The pin order (the time it was pinned), or -1 when not pinned. */
    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public Object getTagObj2() {
        return tagObj2;
    }

    public void setTagObj2(Object tagObj2) {
        this.tagObj2 = tagObj2;
    }
}
