/*
 * Holds one collected item and can derive its display fields from an attachment. setAttachment
 * caches the attachment and serializes it into extend. It then, by attachment type, fills type,
 * sourceId, title, content, logo and description through handleNote, handleTopic or handleSubject.
 * getAttachment parses extend back lazily when no attachment object is held. Equality and hash
 * depend only on id. The Parcel write and read orders must stay identical.
 */
package com.elnoren.mobile.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttNote;
import com.fanzhou.util.StringUtils;
import com.fanzhou.common.JsonParser;

public class CollectionInfo implements Parcelable {
    public final static int TYPE_GROUP = 1;
    public final static int TYPE_NOTE = 2;
    public final static int TYPE_TOPIC = 3;
    public final static int TYPE_SUBJECT = 4;
    public final static int TYPE_SUBJECT_CHAPTER = 5;
    public final static int TYPE_PERIODICAL = 6;
    public final static int TYPE_NEWSPAPER = 7;

    /**
     * Parcelable needs this public static CREATOR; it builds instances through the protected
     * Parcel constructor.
     */
    public static final Creator<CollectionInfo> CREATOR = new CollectionInfoCreator();
    private String id;
    private String puid;
    private int type;// 收藏来源类型 小组、笔记、话题
    private String logo;
    private String sourceId;
    private String title;
    private String content;
    private String description;
    private int collected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns a fixed display label for each TYPE_ constant. Any other value, including 0 from the
     * no-argument constructor, falls through to the default label.
     */
    public String getTypeLable() {
        final String lable;
        switch (type) {
            case CollectionInfo.TYPE_GROUP:
                lable = "小组";
                break;
            case CollectionInfo.TYPE_NOTE:
                lable = "笔记";
                break;
            case CollectionInfo.TYPE_TOPIC:
                lable = "话题";
                break;
            case CollectionInfo.TYPE_SUBJECT:
                lable = "专题";
                break;
            case CollectionInfo.TYPE_SUBJECT_CHAPTER:
                lable = "章节";
                break;
            case CollectionInfo.TYPE_PERIODICAL:
                lable = "期刊";
                break;
            case CollectionInfo.TYPE_NEWSPAPER:
                lable = "报纸";
                break;
            default:
                lable = "收藏";
                break;
        }
        return lable;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Written to the parcel right after extend, and read back at the same position.
     */
    private long insertTime;

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * The attachment as JSON. setAttachment overwrites it, and getAttachment parses it only while
     * no attachment object is cached.
     */
    private String extend;

    public Attachment getAttachment() {
        // The parsed result is cached. A later setExtend does not clear the cache, so the new JSON
        // is not re-parsed once an attachment is held.
        if (attachment == null) {
            attachment = Attachment.getAttachmentFromJson(extend);
        }
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        // Assigned before the handlers run because handleSubject reads
        // attachment.getAttachmentType() when the subject title is empty.
        this.attachment = attachment;
        // A null attachment clears the cache but leaves extend and all derived fields as they
        // were.
        if (attachment != null) {
            this.extend = JsonParser.getInstance().toJson(attachment);
            // Type 2 goes to the note handler, 1 to the topic handler, and 3, 4 and 6 to the
            // subject handler. Any other type only updates extend and the cached attachment.
            if (attachment.getAttachmentType() == 2) {
                handleNote(attachment.getAtt_note());
            } else if (attachment.getAttachmentType() == 1) {
                handleTopic(attachment.getAtt_topic());
            } else if (attachment.getAttachmentType() == 3
                    || attachment.getAttachmentType() == 4
                    || attachment.getAttachmentType() == 6) {
                handleSubject(attachment.getAttachmentType(), attachment.getAtt_subject());
            }
        }
    }

    private Attachment attachment;

    /**
     * A null note changes nothing. Otherwise the content is trimmed, or set to empty when null.
     * The logo comes from the first image only when the list is non-empty; otherwise it keeps its
     * previous value.
     */
    private void handleNote(AttNote note) {
        if (note != null) {
            type = CollectionInfo.TYPE_NOTE;
            sourceId = note.getCid();
            title = note.getTitle();
            content = note.getContentTxt() == null ? "" : note.getContentTxt().trim();
            if (note.getImages() != null && !note.getImages().isEmpty()) {
                logo = note.getImages().get(0);
            }
            description = "来自-" + note.getCreatorName() + "的笔记";
        }
    }

    private void handleTopic(AttTopic topic) {
        if (topic != null) {
            type = CollectionInfo.TYPE_TOPIC;
            // Concatenating with an empty string turns the numeric id into text, e.g. 42 becomes
            // "42".
            sourceId = topic.getId() + "";
            title = topic.getTitle();
            content = topic.getContent() == null ? "" : topic.getContent().trim();
            if (topic.getImages() != null && !topic.getImages().isEmpty()) {
                logo = topic.getImages().get(0);
            }
            // Without a group, the description keeps its previous value.
            if (topic.getAtt_group() != null) {
                description = "来自-" + topic.getAtt_group().getName();
            }
        }
    }

    /**
     * Category 0 fills the subject-level fields. Category 1 fills the chapter fields and picks the
     * type from attachType: 3 gives chapter, 4 newspaper, 6 periodical, anything else chapter.
     * Other categories change nothing, and sourceId is never set here.
     */
    private void handleSubject(int attachType, AttSubject subject) {
        if (subject != null) {
            if (subject.getCategory() == 0){
                type = CollectionInfo.TYPE_SUBJECT;
                title = subject.getSubjectTitle();
                content = subject.getSubjectDescription();
                logo = subject.getSubjectLogo();
                description = subject.getSubjectDescription();
            }else if (subject.getCategory() == 1){
                if(attachType == 3){
                    type = CollectionInfo.TYPE_SUBJECT_CHAPTER;
                }else if(attachType == 4){
                    type = CollectionInfo.TYPE_NEWSPAPER;
                }else if(attachType == 6){
                    type = CollectionInfo.TYPE_PERIODICAL;
                }else{
                    type = CollectionInfo.TYPE_SUBJECT_CHAPTER;
                }
                title = subject.getChapterTitle();
                content = subject.getChapterDescription();
                logo = subject.getChapterLogo();
                // The source text wraps the subject title in title marks when one is present.
                // Otherwise it uses a bracketed label chosen by attachment type. It stays empty
                // for a type with no label, leaving only the prefix.
                String temp = "";
                if(!StringUtils.isEmpty(subject.getSubjectTitle())){
                    temp = "《"+subject.getSubjectTitle()+"》";
                }else{
                    if(attachment.getAttachmentType()==3){
                        temp = "[专题]";
                    }else if(attachment.getAttachmentType()==6){
                        temp = "[期刊]";
                    }else if(attachment.getAttachmentType()==4){
                        temp = "[报纸]";
                    }else if(attachment.getAttachmentType()==5){
                        temp = "[网络阅读]";
                    }
                }
                description = "来自-"+temp;
            }
        }
    }

    /**
     * Leaves every field null or 0 until setters or setAttachment fill them.
     */
    public CollectionInfo() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CollectionInfo that = (CollectionInfo) o;
        // Two items whose ids are both null count as equal; other fields never affect the result.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor's read order exactly. A new field has
        // to be added at the same position in both methods.
        parcel.writeString(id);
        parcel.writeString(puid);
        parcel.writeInt(type);
        parcel.writeString(logo);
        parcel.writeString(sourceId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(description);
        parcel.writeInt(collected);
        parcel.writeString(extend);
        parcel.writeLong(insertTime);
        parcel.writeParcelable(attachment, flags);
    }

    protected CollectionInfo(Parcel parcel) {
        id = parcel.readString();
        puid = parcel.readString();
        type = parcel.readInt();
        logo = parcel.readString();
        sourceId = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        description = parcel.readString();
        collected = parcel.readInt();
        extend = parcel.readString();
        insertTime = parcel.readLong();
        // Attachment's class loader is passed so the nested Parcelable can be rebuilt; a null
        // attachment written earlier reads back as null.
        attachment = (Attachment) parcel.readParcelable(Attachment.class.getClassLoader());
    }
}
