package com.elnoren.mobile.group;

import org.json.JSONObject;

/**
 * An attachment of a topic or message (a topic, note, subject, newspaper, web reading, journal, live...).
 */
public class Attachment {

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
