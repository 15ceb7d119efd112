/*
 * Parcelable record of string, int and long fields that Android can flatten into a Parcel and
 * rebuild on the other side. writeToParcel and the Parcel constructor must handle fields in the
 * same order. That order differs from the declaration order: insertTime sits between timeStr and
 * title. The resource field is never parceled. getResource rebuilds it lazily by parsing extraInfo
 * as JSON, and setExtraInfo drops the cached value so that the next read parses again.
 */
package com.elnoren.mobile.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.StringUtil;

public class SharedData implements Parcelable {

	private String actionStr;
	private String cover;
	private String interfdetailurl;
	private String schoolname;
	private String timeStr;
	private String title;
	private long insertTime;
	private int type;
	private int uid;
	private String uname;
	private int source;
	private String bookuid;
	private String extraInfo;
	/**
	 * Cache of the object parsed from extraInfo. Because it is transient and left out of the
	 * parcel, it is null after unparcelling until getResource parses it again.
	 */
	private transient Resource resource;

	/**
	 * The Parcelable contract requires this static field: Android looks up CREATOR by name when it
	 * unmarshals an instance.
	 */
	public static final Parcelable.Creator<SharedData> CREATOR = new SharedDataCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/** 内部构造函数 */
	protected SharedData(Parcel src) {
		// A Parcel carries no field names, so these reads must mirror writeToParcel one for one;
		// any reordering shifts every later read onto the wrong bytes.
		actionStr = src.readString();
		cover = src.readString();
		interfdetailurl = src.readString();
		schoolname = src.readString();
		timeStr = src.readString();
		insertTime = src.readLong();
		title = src.readString();
		type = src.readInt();
		uid = src.readInt();
		uname = src.readString();
		source = src.readInt();
		bookuid = src.readString();
		extraInfo = src.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(actionStr);
		dest.writeString(cover);
		dest.writeString(interfdetailurl);
		dest.writeString(schoolname);
		dest.writeString(timeStr);
		// insertTime is written here, between timeStr and title, and the constructor reads it at
		// the same position.
		dest.writeLong(insertTime);
		dest.writeString(title);
		dest.writeInt(type);
		dest.writeInt(uid);
		dest.writeString(uname);
		dest.writeInt(source);
		dest.writeString(bookuid);
		dest.writeString(extraInfo);
	}

	public String getActionStr() {
		return actionStr;
	}

	public void setActionStr(String actionStr) {
		this.actionStr = actionStr;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getInterfdetailurl() {
		return interfdetailurl;
	}

	public void setInterfdetailurl(String interfdetailurl) {
		this.interfdetailurl = interfdetailurl;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getBookuid() {
		return bookuid;
	}

	public void setBookuid(String bookuid) {
		this.bookuid = bookuid;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
		// Clearing the cache makes getResource parse the new JSON instead of returning the object
		// built from the old string.
		setResource(null);
	}

	public Resource getResource() {
		// The int type is compared as its decimal string. Type 7 becomes "7", which does not
		// match, so parsing may go ahead. For type 100000004, parsing is skipped and only a
		// resource set through setResource is returned.
		if (!StringUtil.isEqual("" + getType(), "100000004")) {
			// Parses at most once and reuses the result until setExtraInfo or setResource replaces
			// it; an empty extraInfo leaves the result null.
			if (resource == null && !StringUtil.isEmpty(getExtraInfo())) {
				resource = JsonParser.getInstance().fromJson(getExtraInfo(), Resource.class);
			}
		}
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
