package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.note.AttNote;
import com.fanzhou.common.JsonParser;

import org.json.JSONObject;

/**
 * An attachment of a topic or message (a topic, note, subject, newspaper, web reading, journal, live...).
 * attachmentType says which att_ part holds it. Parcelled as its JSON.
 */
public class Attachment implements Parcelable {
    private int attachmentType;
    private AttTopic att_topic;
    private AttNote att_note;
    private AttSubject att_subject;
    private AttChatCourse att_chat_course;
    private AttMission att_mission;

    /** The attachment written in this JSON, or null when it does not parse. */
    public static Attachment getAttachmentFromJson(String json) {
        return JsonParser.getInstance().fromJson(json, Attachment.class);
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public AttTopic getAtt_topic() {
        return att_topic;
    }

    public AttNote getAtt_note() {
        return att_note;
    }

    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public AttChatCourse getAtt_chat_course() {
        return att_chat_course;
    }

    public AttMission getAtt_mission() {
        return att_mission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonParser.getInstance().toJson(this));
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return getAttachmentFromJson(source.readString());
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /** The name of the attachment's kind, from its attachmentType. */
    public static String getTypeStr(JSONObject attachment) {
        switch (attachment.optInt("attachmentType")) {
            case 1:
                return "话题";
            case 2:
                return "笔记";
            case 3:
                return "专题";
            case 4:
                return "报纸";
            case 5:
                return "网络阅读";
            case 6:
                return "期刊";
            case 15:
                return "直播";
            default:
                return "附件";
        }
    }
}
