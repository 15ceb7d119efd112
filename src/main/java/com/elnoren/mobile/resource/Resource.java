package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.common.JsonParser;

/**
 * A resource the user keeps (a course, class, folder, app, channel, ...): its catalogue id and key name
 * it, content is its JSON, cfid the folder it lies in, owner and unitId whose collection holds it.
 */
public class Resource implements Parcelable {
    private int id;
    private String key;
    private String cataid;
    private String cataName;
    private String owner;
    private String unitId;
    private long cfid;
    private int order;
    private int topsign;
    private String content;
    private int subscriberCnt;
    private int praiseCnt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSubscriberCnt() {
        return subscriberCnt;
    }

    public void setSubscriberCnt(int subscriberCnt) {
        this.subscriberCnt = subscriberCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public static final String CATA_APP = "100000001";
    public static final String CATA_FOLDER = "100000017";

    private transient Object contents;
    private transient Resource parent;

    /** The folder resource this one lies in, if known; null at the top level. */
    public Resource getParent() {
        return parent;
    }

    public void setParent(Resource parent) {
        this.parent = parent;
    }

    /**
     * The content read: a Course or Clazz as ResourceDataResolver reads it by its shape, else by kind: AppInfo
     * for apps, FolderInfo for folders; else what was set.
     */
    public Object getContents() {
        if (contents == null && content != null) {
            Object object = ResourceDataResolver.getContentObject(this);
            if (!(object instanceof String)) {
                contents = object;
            } else if (CATA_APP.equals(cataid)) {
                contents = JsonParser.getInstance().fromJson(content, AppInfo.class);
            } else if (CATA_FOLDER.equals(cataid)) {
                contents = JsonParser.getInstance().fromJson(content, FolderInfo.class);
            }
        }
        return contents;
    }

    public void setContents(Object contents) {
        this.contents = contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonParser.getInstance().toJson(this));
    }

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return JsonParser.getInstance().fromJson(source.readString(), Resource.class);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
