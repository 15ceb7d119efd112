package com.elnoren.mobile;

import android.content.Context;
import android.net.Uri;

import com.elnoren.mobile.login.AccountManager;

/**
 * The URLs of the product's backend, all under one base URL (the system property elnoren.api.base, else a
 * port on this machine).
 */
public class ApiUrls {
    private static String baseUrl = System.getProperty("elnoren.api.base", "http://127.0.0.1:18080/");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /** The logged-in user's id, or null. */
    public static String getCurrentUid(Context context) {
        return AccountManager.getInstance(context).getUid();
    }

    private static String url(String path, String... params) {
        Uri.Builder builder = Uri.parse(baseUrl + path).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        return builder.build().toString();
    }

    /** GET: the IM account of the logged-in user, {"username":..,"password":..}. */
    public static String getImAccountInfoUrl(Context context) {
        return url("api/im/account", "uid", getCurrentUid(context));
    }

    /** POST phones=[numbers]: the users with those phone numbers, a JSON list of contacts. */
    public static String getPhoneContactsUrl(int type) {
        return url("api/contacts/phone", "type", String.valueOf(type));
    }

    /** GET: the users with these ids (comma separated; none: every contact), a JSON list of contacts. */
    public static String getContactsUrl(String uids) {
        return url("api/contacts", "uids", uids);
    }

    /** GET: the user's message categories, a JSON list. */
    public static String getMessageSpeciesUrl(String uid) {
        return url("api/message/species", "uid", uid);
    }

    /** POST: marks every message category of the user read. */
    public static String getMessageSpeciesReadUrl(String uid) {
        return url("api/message/species/read", "uid", uid);
    }

    /** GET: the user's newest reminder, or {} when none. */
    public static String getLatestRemindUrl(String uid) {
        return url("api/remind/latest", "uid", uid);
    }

    /** GET: the classes the user teaches or takes, a JSON list. */
    public static String getClazzListUrl(String uid) {
        return url("api/clazz", "uid", uid);
    }

    /**
     * GET: the user's group tree, {"list":[groups and folders (isFolder 1) with their own list],
     * "unread":{groupId: unread messages}, "newTopics":{groupId: new topics}}.
     */
    public static String getGroupListUrl(String uid) {
        return url("api/group/list", "uid", uid);
    }

    /**
     * GET: the resources in folder cfid of a group (type: whose list, 1 a group's), {"result":1,
     * "data":[resources]}; POST resource (its JSON): files it there.
     */
    public static String getResourceListUrl(int type, String groupId, long cfid) {
        return url("api/group/resources", "type", String.valueOf(type), "groupId", groupId, "cfid", String.valueOf(cfid));
    }

    /** GET: as getResourceListUrl, for the resources of one kind (resType). */
    public static String getResourceListUrlWithType(int type, String groupId, long cfid, int resType) {
        return url("api/group/resources", "type", String.valueOf(type), "groupId", groupId, "cfid", String.valueOf(cfid),
                "resType", String.valueOf(resType));
    }

    /** POST chatIds (comma separated): whether a forward into these class chats is taken; 1 yes, 6 one is muted. */
    public static String getForwardUrl(String uid) {
        return url("api/forward", "uid", uid);
    }

    /** GET: notes that the user (puid) used the attachment attname (type). */
    public static String getAttachmentReportUrl(String puid, String attname, int type) {
        return url("api/attachment/report", "puid", puid, "attname", attname, "type", String.valueOf(type));
    }

    /** GET: logs that the user opened (visitType 1) or left (0) a web page; sign checks the other values. */
    public static String getVisitLogUrl(int visitType, String puid, String pageUrl, String createtime, String sign) {
        return url("api/visit/log", "visitType", String.valueOf(visitType), "puid", puid, "url", pageUrl,
                "createtime", createtime, "sign", sign);
    }
}
