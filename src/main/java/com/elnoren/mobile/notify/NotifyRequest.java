/*
 * Mutable holder for one notification send; NotifyUploadTask.upload and
 * PuidNotifyUploadTask.upload read it once on their worker thread and turn each field into a
 * multipart form part. String fields are posted only when non-empty, the JSONArray fields only
 * when non-null, and the three numeric fields on every call. Nothing is validated here, so the
 * uploader decides what a missing value means.
 */
package com.elnoren.mobile.notify;

import com.fanzhou.common.ImageItem;

import java.util.List;

import org.json.JSONArray;

public class NotifyRequest {

	private String toCircles;
	private String uid;
	/**
	 * Besides being posted as a form field, puid also selects the upload URL: NotifyUploadTask
	 * passes it to ApiUrls.getNotifyUploadUrl, and PuidNotifyUploadTask appends it as a query
	 * parameter when it is non-empty.
	 */
	private String puid;
	private String toUids; 
	private String title;
	private String content;
	/**
	 * Each item is sent under the part name files, either as the original file or as a downsized
	 * JPEG, depending on its isUploadOriginal flag.
	 */
	private List<ImageItem> files;
	private String toPuids;
	/**
	 * The int and long fields below default to 0 and are always posted, because their decimal text
	 * such as "0" is never empty.
	 */
	private int sendMsgEmail;
	private int sendMsgSms; 
	private long sendMsgTime;
	/**
	 * circleId and transfer are posted only by NotifyUploadTask; PuidNotifyUploadTask never reads
	 * them.
	 */
	private String circleId;
	private String transfer;
	/**
	 * Posted as the array's JSON text when non-null, so an empty array still goes out as "[]"
	 * while null omits the part.
	 */
	private JSONArray toDeptIds;
	private String pcode;
	private JSONArray toZhuantiIds;
	private String attachment;
	private String toBbsIds;
	private String toClazzIds;
	private String msgShow;
	private String push;
	private String tag;
	private String sourceType;
	private String moocUrl;
	
	
	public String getCircleId() {
		return circleId;
	}
	
	public String getTransfer() {
		return transfer;
	}
	
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	
	public int getSendMsgEmail() {
		return sendMsgEmail;
	}

	public void setSendMsgEmail(int sendMsgEmail) {
		this.sendMsgEmail = sendMsgEmail;
	}

	public int getSendMsgSms() {
		return sendMsgSms;
	}

	public void setSendMsgSms(int sendMsgSms) {
		this.sendMsgSms = sendMsgSms;
	}

	public long getSendMsgTime() {
		return sendMsgTime;
	}

	public void setSendMsgTime(long sendMsgTime) {
		this.sendMsgTime = sendMsgTime;
	}

	public List<ImageItem> getFiles() {
		return files;
	}

	public void setFiles(List<ImageItem> files) {
		this.files = files;
	}

	public String getToClazzIds() {
		return toClazzIds;
	}

	public void setToClazzIds(String toClazzIds) {
		this.toClazzIds = toClazzIds;
	}

	public String getToBbsIds() {
		return toBbsIds;
	}

	public void setToBbsIds(String toBbsIds) {
		this.toBbsIds = toBbsIds;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToCircles() {
		return toCircles;
	}

	public void setToCircles(String toCircles) {
		this.toCircles = toCircles;
	}

	public String getToUids() {
		return toUids;
	}

	public void setToUids(String toUids) {
		this.toUids = toUids;
	}

	public String getToPuids() {
		return toPuids;
	}

	public void setToPuids(String toPuids) {
		this.toPuids = toPuids;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public JSONArray getToDeptIds() {
		return toDeptIds;
	}

	public void setToDeptIds(JSONArray toDeptIds) {
		this.toDeptIds = toDeptIds;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public JSONArray getToZhuantiIds() {
		return toZhuantiIds;
	}

	public void setToZhuantiIds(JSONArray toZhuantiIds) {
		this.toZhuantiIds = toZhuantiIds;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getMsgShow() {
		return msgShow;
	}

	public void setMsgShow(String msgShow) {
		this.msgShow = msgShow;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getMoocUrl() {
		return moocUrl;
	}

	public void setMoocUrl(String moocUrl) {
		this.moocUrl = moocUrl;
	}
	
}
