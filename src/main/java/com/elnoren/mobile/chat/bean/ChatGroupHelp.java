/*
 * Plain holder for one group's member snapshot: the group id, the member ids and a separate member
 * count; ChatDatabase writes it as one row and rebuilds it on read, and the list stays null until
 * set.
 */
package com.elnoren.mobile.chat.bean;

import java.util.List;

/**
 * The members of a group as last fetched, kept in the chat database.
 */
public class ChatGroupHelp {
    private String id;
    private List<String> listMember;
    private int membersSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getListMember() {
        return listMember;
    }

    public void setListMember(List<String> listMember) {
        this.listMember = listMember;
    }

    public int getMembersSize() {
        return membersSize;
    }

    public void setMembersSize(int membersSize) {
        this.membersSize = membersSize;
    }
}
