package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.fanzhou.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the user's group tree: a group or a folder (isFolder 1) holding groups and folders, as
 * the server sends it. Parcelled as its JSON.
 */
public class Group implements Parcelable {
    private String id;
    private String name;
    private int isFolder;
    private long folderId;
    private List<Group> list = new ArrayList<>();
    private transient Group parent;
    private GroupAuth groupAuth;
    private GroupImage logo_img;
    private List<String> photoList;
    private int isCreater;
    private int top;
    private int showActivity;
    private int mem_count;
    private int topic_Count;
    private String createRealName;
    private int status_join;
    private int check;
    private int showPic;

    public Group() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }

    public Group getParent() {
        return parent;
    }

    public void setParent(Group parent) {
        this.parent = parent;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }

    public GroupImage getLogo_img() {
        return logo_img;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public int getIsCreater() {
        return isCreater;
    }

    public int getTop() {
        return top;
    }

    public int getShowActivity() {
        return showActivity;
    }

    public int getMem_count() {
        return mem_count;
    }

    public void setMem_count(int mem_count) {
        this.mem_count = mem_count;
    }

    public int getTopic_Count() {
        return topic_Count;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public int getStatus_join() {
        return status_join;
    }

    public void setStatus_join(int status_join) {
        this.status_join = status_join;
    }

    /** 1 when joining needs the owner's approval. */
    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getShowPic() {
        return showPic;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }

    /** Groups are the same node when their ids are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Group)) {
            return false;
        }
        String other = ((Group) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonParser.getInstance().toJson(this));
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return JsonParser.getInstance().fromJson(source.readString(), Group.class);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
