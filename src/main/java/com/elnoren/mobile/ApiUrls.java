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
            // A missing value (no user logged in) is left out.
            if (params[i + 1] != null) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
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

    /** GET: the user's note versions changed since lastUpdateTime, one page: {result, data:{list:[{noteCid,
     *  version, deleted}], page, pageCount, lastUpdateTime}}. */
    public static String getNoteVersionsUrl(Context context, String lastUpdateTime, String page, String pageSize) {
        return url("api/note/versions", "uid", getCurrentUid(context), "lastUpdateTime", lastUpdateTime, "page", page,
                "pageSize", pageSize);
    }

    /** POST noteCids="cid1,cid2,...": the user's notes with these cids (one page), {result, data:{list:[note]}}. */
    public static String getNotesUrl(Context context, String notebookCid, String keyword, int page, int pageSize,
            int contentLength) {
        return url("api/note/list", "uid", getCurrentUid(context), "notebookCid", notebookCid, "keyword", keyword,
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize), "contentLength",
                String.valueOf(contentLength));
    }

    /** POST multipart (title, content, attachment, files_url, files), query uid, cid, version, notebookCid, top,
     *  sort, delete: stores, edits or deletes a note; {result, data:{action, version, updateTime, imgs, note}}. */
    public static String getNoteUploadUrl() {
        return baseUrl + "api/note/upload";
    }

    /** GET: the user's notebooks changed since lastUpdateTime, one page (as getNoteVersionsUrl, notebooks). */
    public static String getNoteBookListUrl(Context context, String lastUpdateTime, String page, String pageSize) {
        return url("api/note/notebooks", "uid", getCurrentUid(context), "lastUpdateTime", lastUpdateTime, "page", page,
                "pageSize", pageSize);
    }

    /** GET: stores, edits or deletes a notebook; {result, data:{action, notebook}}. */
    public static String getNoteBookUploadUrl(Context context, String cid, String name, String pcid, int openedState,
            int top, int sort, boolean delete, String friendsGroupIds, String circleGroupIds, int version) {
        return url("api/note/notebook/upload", "uid", getCurrentUid(context), "cid", cid, "name", name, "pcid", pcid,
                "openedState", String.valueOf(openedState), "top", String.valueOf(top), "sort", String.valueOf(sort),
                "delete", delete ? "1" : "0", "friendsGroupIds", friendsGroupIds, "circleGroupIds", circleGroupIds,
                "version", String.valueOf(version));
    }

    /** GET: the user's recently used notebooks, {result, data:{list:[notebook]}}. */
    public static String getRecentNoteBooksUrl(Context context) {
        return url("api/note/notebooks/recent", "uid", getCurrentUid(context));
    }

    /** GET: logs that the user opened (visitType 1) or left (0) a web page; sign checks the other values. */
    public static String getVisitLogUrl(int visitType, String puid, String pageUrl, String createtime, String sign) {
        return url("api/visit/log", "visitType", String.valueOf(visitType), "puid", puid, "url", pageUrl,
                "createtime", createtime, "sign", sign);
    }
}
