/*
 * Holds the data of one topic and carries it across Android parcels. The Parcel constructor reads
 * every field in exactly the order that writeToParcel writes them, and CREATOR wraps that
 * constructor for the framework. Lists and the nested UserAuth are parcelled through their own
 * class loaders, so their element types must themselves be parcelable. The rest of the class is
 * plain accessors with no copying or validation.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicBody implements Parcelable, Topic {
	
	
	/**
	 * Field order here does not matter for parcelling; only the matching read and write sequences
	 * in the constructor and writeToParcel do.
	 */
	private String title;
	private String text_content;
	private List<TopicImage> img_data;
	private List<PraiseUser> praise_users;
	private String updateText;
	private int choice;
	private long create_time;
	
	private int createrId;
	private String createrName;
	private int id;
	private int isPraise;
	private String photo;
	private int praise_count;
	private int reply_count;
	private int role;
	private int top;
	private String createrFacility;
	
	private int isRepost;
	private String source_circleName;
	private String source_createrName;
	private String source_createrId;
	private int type;
	private List<Attachment> attachment;
	private int readPersonCount;
	private String shareUrl;
	
	/**
	 * Leaves every field at its default: strings, lists and userAuth null, and numbers zero, until
	 * the setters fill them.
	 */
	public TopicBody() {
		
	}
	
	/**
	 * Reads must follow writeToParcel field for field and with the same types. Example: if
	 * create_time were read with readInt instead of readLong, every later field would be read from
	 * the wrong offset. Adding a field means adding it at the same position in both methods.
	 */
	public TopicBody(Parcel in) {
		title = in.readString();
		text_content = in.readString();
		// The list is created first because readList only appends into an existing list; a null
		// list written by writeList therefore comes back as an empty list rather than null.
		img_data = new ArrayList<TopicImage>();
		in.readList(img_data, TopicImage.class.getClassLoader());
		praise_users = new ArrayList<PraiseUser>();
		in.readList(praise_users, PraiseUser.class.getClassLoader());
		updateText = in.readString();
		choice = in.readInt();
		create_time = in.readLong();
		createrId = in.readInt();
		createrName = in.readString();
		id = in.readInt();
		isPraise = in.readInt();
		photo = in.readString();
		praise_count = in.readInt();
		reply_count = in.readInt();
		role = in.readInt();
		top = in.readInt();
		createrFacility = in.readString();
		isRepost = in.readInt();
		source_circleName = in.readString();
		source_createrName = in.readString();
		source_createrId = in.readString();
		type = in.readInt();
		attachment = new ArrayList<Attachment>();
		in.readList(attachment, Attachment.class.getClassLoader());
		readPersonCount = in.readInt();
		shareUrl = in.readString();
		// userAuth is read last, matching its final write; readParcelable returns null when null
		// was written.
		userAuth = in.readParcelable(UserAuth.class.getClassLoader());
	}
	
	/**
	 * Returns 0, declaring no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 26 fields in the fixed order that the Parcel constructor expects; flags is passed
	 * through only to the nested UserAuth.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(text_content);
		dest.writeList(img_data);
		dest.writeList(praise_users);
		dest.writeString(updateText);
		dest.writeInt(choice);
		dest.writeLong(create_time);
		dest.writeInt(createrId);
		dest.writeString(createrName);
		dest.writeInt(id);
		dest.writeInt(isPraise);
		dest.writeString(photo);
		dest.writeInt(praise_count);
		dest.writeInt(reply_count);
		dest.writeInt(role);
		dest.writeInt(top);
		dest.writeString(createrFacility);
		dest.writeInt(isRepost);
		dest.writeString(source_circleName);
		dest.writeString(source_createrName);
		dest.writeString(source_createrId);
		dest.writeInt(type);
		dest.writeList(attachment);
		dest.writeInt(readPersonCount);
		dest.writeString(shareUrl);
		dest.writeParcelable(userAuth, flags);
	}
	
	/**
	 * Used by the framework to rebuild TopicBody instances and arrays of them from a parcel.
	 */
	public static final Parcelable.Creator<TopicBody> CREATOR = new Creator<TopicBody>() {
		@Override
		public TopicBody[] newArray(int size) {
			return new TopicBody[size];
		}
		
		@Override
		public TopicBody createFromParcel(Parcel in) {
			return new TopicBody(in);
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText_content() {
		return text_content;
	}

	public void setText_content(String text_content) {
		this.text_content = text_content;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller are visible in this object and
	 * in what is parcelled next.
	 */
	public List<TopicImage> getImg_data() {
		return img_data;
	}

	public void setImg_data(List<TopicImage> img_data) {
		this.img_data = img_data;
	}

	public List<PraiseUser> getPraise_users() {
		return praise_users;
	}

	public void setPraise_users(List<PraiseUser> praise_users) {
		this.praise_users = praise_users;
	}

	public String getUpdateText() {
		return updateText;
	}

	public void setUpdateText(String updateText) {
		this.updateText = updateText;
	}

	public int getChoice() {
		return choice;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getCreaterId() {
		return createrId;
	}

	public void setCreaterId(int createrId) {
		this.createrId = createrId;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getCreaterFacility() {
		return createrFacility;
	}

	public void setCreaterFacility(String createrFacility) {
		this.createrFacility = createrFacility;
	}

	public int getIsRepost() {
		return isRepost;
	}

	public void setIsRepost(int isRepost) {
		this.isRepost = isRepost;
	}

	public String getSource_circleName() {
		return source_circleName;
	}

	public void setSource_circleName(String source_circleName) {
		this.source_circleName = source_circleName;
	}

	public String getSource_createrName() {
		return source_createrName;
	}

	public void setSource_createrName(String source_createrName) {
		this.source_createrName = source_createrName;
	}

	public String getSource_createrId() {
		return source_createrId;
	}

	public void setSource_createrId(String source_createrId) {
		this.source_createrId = source_createrId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Attachment> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<Attachment> attachment) {
		this.attachment = attachment;
	}

	public int getReadPersonCount() {
		return readPersonCount;
	}

	public void setReadPersonCount(int readPersonCount) {
		this.readPersonCount = readPersonCount;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	/**
	 * Declared after the accessors but parcelled as the last field in both directions.
	 */
	private UserAuth userAuth;

	public UserAuth getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(UserAuth userAuth) {
		this.userAuth = userAuth;
	}
}
