/*
 * Holds three permission objects and carries them across Android parcels. The parcel constructor
 * reads them in the order that writeToParcel writes them (operation, group, reply), so the two
 * methods must change together. A null member round-trips as null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAuth implements Parcelable {
	private OperationAuth operationAuth;
	private GroupAuth groupAuth;
	private ReplyAuth replyAuth;
	
	
	public UserAuth() {
		
	}
	
	/**
	 * Each nested object is read with its own class's loader so that its CREATOR can be found.
	 */
	public UserAuth(Parcel in) {
		operationAuth = in.readParcelable(OperationAuth.class.getClassLoader());
		groupAuth = in.readParcelable(GroupAuth.class.getClassLoader());
		replyAuth = in.readParcelable(ReplyAuth.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is forwarded to each nested writeParcelable call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(operationAuth, flags);
		dest.writeParcelable(groupAuth, flags);
		dest.writeParcelable(replyAuth, flags);
	}
	
	/**
	 * Lets the framework rebuild UserAuth instances and arrays of them from a parcel.
	 */
	public static final Creator<UserAuth> CREATOR = new Creator<UserAuth>() {

		@Override
		public UserAuth createFromParcel(Parcel source) {
			return new UserAuth(source);
		}

		@Override
		public UserAuth[] newArray(int size) {
			return new UserAuth[size];
		}
		
	};
	public ReplyAuth getReplyAuth() {
		return replyAuth;
	}

	public void setReplyAuth(ReplyAuth replyAuth) {
		this.replyAuth = replyAuth;
	}

	public OperationAuth getOperationAuth() {
		return operationAuth;
	}

	public void setOperationAuth(OperationAuth operationAuth) {
		this.operationAuth = operationAuth;
	}

	public GroupAuth getGroupAuth() {
		return groupAuth;
	}

	public void setGroupAuth(GroupAuth groupAuth) {
		this.groupAuth = groupAuth;
	}
}
