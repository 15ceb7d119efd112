/*
 * Holds the settings of one app entry (ids, names, URLs, login options, ordering and rights) and
 * carries them across Android parcels. The Parcel constructor and writeToParcel handle the same 21
 * fields in the same order: 12 strings and 9 ints. CREATOR wraps the constructor for the
 * framework. Everything else is plain getters and setters with no validation, so any value,
 * including null strings, is stored and parcelled as given.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class TransInfo implements Parcelable {
	
	
	/**
	 * Several flags here are ints rather than booleans; they are stored and parcelled unchanged,
	 * so their values are not limited to 0 and 1.
	 */
	private String aid;
	private String appid;
	private String appname;
	private String appurl;
	private int available;
	private int bind;
	private String cataid;
	private String description;
	private int isWebapp;
	private String loginUrl;
	private String loginkey;
	private String logopath;
	private int logoshowtype;
	private int needLogin;
	private int needRegist;
	private int norder;
	private String otherConfig;
	private String properties;
	private int rights;
	private String usable;
	private int useClientTool;
	
	/**
	 * Leaves strings null and ints zero until the setters fill them.
	 */
	public TransInfo() {
		
	}
	
	/**
	 * Must read in exactly the order and with the types that writeToParcel uses; a string and an
	 * int swapped in one method would shift every later field.
	 */
	public TransInfo(Parcel in) {
		aid = in.readString();
		appid = in.readString();
		appname = in.readString();
		appurl = in.readString();
		// available and bind are written as ints right after appurl, so they are read back as ints
		// here.
		available = in.readInt();
		bind = in.readInt();
		cataid = in.readString();
		description = in.readString();
		isWebapp = in.readInt();
		loginUrl = in.readString();
		loginkey = in.readString();
		logopath = in.readString();
		logoshowtype = in.readInt();
		needLogin = in.readInt();
		needRegist = in.readInt();
		norder = in.readInt();
		otherConfig = in.readString();
		properties = in.readString();
		rights = in.readInt();
		usable = in.readString();
		useClientTool = in.readInt();
	}
	
	/**
	 * Writes the fields in the order the Parcel constructor reads them; flags is unused because no
	 * nested parcelables are written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(aid);
		dest.writeString(appid);
		dest.writeString(appname);
		dest.writeString(appurl);
		dest.writeInt(available);
		dest.writeInt(bind);
		dest.writeString(cataid);
		dest.writeString(description);
		dest.writeInt(isWebapp);
		dest.writeString(loginUrl);
		dest.writeString(loginkey);
		dest.writeString(logopath);
		dest.writeInt(logoshowtype);
		dest.writeInt(needLogin);
		dest.writeInt(needRegist);
		dest.writeInt(norder);
		dest.writeString(otherConfig);
		dest.writeString(properties);
		dest.writeInt(rights);
		dest.writeString(usable);
		dest.writeInt(useClientTool);
	}
	
	/**
	 * Lets the framework rebuild TransInfo instances and arrays of them from a parcel.
	 */
	public static final Parcelable.Creator<TransInfo> CREATOR = new Creator<TransInfo>() {
		@Override
		public TransInfo[] newArray(int size) {
			return new TransInfo[size];
		}

		@Override
		public TransInfo createFromParcel(Parcel source) {
			return new TransInfo(source);
		}	
	};
	
	/**
	 * Returns 0, declaring no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getBind() {
		return bind;
	}

	public void setBind(int bind) {
		this.bind = bind;
	}

	public String getCataid() {
		return cataid;
	}

	public void setCataid(String cataid) {
		this.cataid = cataid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsWebapp() {
		return isWebapp;
	}

	public void setIsWebapp(int isWebapp) {
		this.isWebapp = isWebapp;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getLoginkey() {
		return loginkey;
	}

	public void setLoginkey(String loginkey) {
		this.loginkey = loginkey;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public int getLogoshowtype() {
		return logoshowtype;
	}

	public void setLogoshowtype(int logoshowtype) {
		this.logoshowtype = logoshowtype;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public int getNeedRegist() {
		return needRegist;
	}

	public void setNeedRegist(int needRegist) {
		this.needRegist = needRegist;
	}

	public int getNorder() {
		return norder;
	}

	public void setNorder(int norder) {
		this.norder = norder;
	}

	public String getOtherConfig() {
		return otherConfig;
	}

	public void setOtherConfig(String otherConfig) {
		this.otherConfig = otherConfig;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public int getRights() {
		return rights;
	}

	public void setRights(int rights) {
		this.rights = rights;
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	public int getUseClientTool() {
		return useClientTool;
	}

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}
}
