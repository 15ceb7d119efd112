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
    static { setBaseUrl(baseUrl); }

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

    /** GET: a live stream's praise count, {"status":0,"count":"N"}. */
    public static String getLivePraiseCountUrl(String streamName, String vdoid) {
        return url("api/live/praise/count", "streamName", streamName, "vdoid", vdoid);
    }

    /** POST: one praise of a live stream; answers like the count. */
    public static String getLivePraiseUrl(String streamName, String vdoid) {
        return url("api/live/praise", "streamName", streamName, "vdoid", vdoid);
    }

    /** POST multipart: a notice with its recipients and pictures, answers {"result":bool,"msg":..}. */
    public static String getNotifyUploadUrl(String puid) {
        return url("api/notify/upload", "puid", puid);
    }

    /** POST multipart, as getNotifyUploadUrl; the caller adds the query "?puid=..". */
    public static String getPuidNotifyUploadUrl() {
        return baseUrl + "api/notify/upload";
    }

    /** GET: logs that the user opened (visitType 1) or left (0) a web page; sign checks the other values. */
    public static String getVisitLogUrl(int visitType, String puid, String pageUrl, String createtime, String sign) {
        return url("api/visit/log", "visitType", String.valueOf(visitType), "puid", puid, "url", pageUrl,
                "createtime", createtime, "sign", sign);
    }

    /** POST: joins the user to the group; {"result":1,"data":status text} or result 0 with errorMsg. */
    public static String getJoinGroupUrl(String uid, String groupId) {
        return url("api/group/join", "uid", uid, "groupId", groupId);
    }

    /** POST: the user asks to join a group whose members are approved; answered as getJoinGroupUrl. */
    public static String getApplyGroupUrl(String uid, String groupId) {
        return url("api/group/apply", "uid", uid, "groupId", groupId);
    }

    /** GET: the group as the user sees it (status_join, mem_count, showPic, ...), {"result":1,"data":group}. */
    public static String getGroupInfoUrl(String uid, String groupId) {
        return url("api/group/info", "uid", uid, "groupId", groupId);
    }

    /** GET: the tabs of a group's page, {"result":1,"data":{"rootFilesCount":n,"list":[root folders]}}. */
    public static String getGroupTabsUrl(String groupId) {
        return url("api/group/tabs", "groupId", groupId);
    }

    /** GET: a group's topics, {"result":1,"data":[topics],"userAuth":{..}}; POST content: a new topic. */
    public static String getGroupTopicsUrl(String uid, String groupId) {
        return url("api/group/topics", "uid", uid, "groupId", groupId);
    }

    /** GET: the user leaves the group, {"result":1}. */
    public static String getQuitGroupUrl(String uid, String groupId) {
        return url("api/group/quit", "uid", uid, "groupId", groupId);
    }

    /** GET: switches the group's picture on (1) or off (0), {"result":1}. */
    public static String getGroupShowPicUrl(String groupId, int showPic) {
        return url("api/group/showpic", "groupId", groupId, "showPic", String.valueOf(showPic));
    }

    /** GET: the files in the user's cloud disk, a JSON list of resources; POST a resource: adds it. */
    public static String getCloudDiskFilesUrl(String uid) {
        return url("api/clouddisk/files", "uid", uid);
    }

    /** GET: the app that a catalogue id and app id name, {"result":1,"data":{cataId, appId, name, url}}. */
    public static String getAppInfoUrl(String cataId, String appId) {
        return url("api/app", "cataid", cataId, "appid", appId);
    }

    /** The home tab's web page. */
    public static String getHomeUrl() {
        return url("api/home");
    }

    /** GET: the user's flower statistics, {"flowerCount":..,"rank":..}, or {} when the user has none. */
    public static String getUserFlowerUrl(String uid) {
        return url("api/user/flower", "uid", uid);
    }

    /** GET: the user's profile, {"uid","unitName","avatarUrl","needInputCode"}. */
    public static String getUserInfoUrl(String uid) {
        return url("api/user/info", "uid", uid);
    }

    /** GET: the flower ranking, a JSON list of {"uid","flowerCount"}, most flowers first. */
    public static String getFlowerRankingUrl() {
        return url("api/flower/ranking");
    }

    /** GET: the units (organisations) the user belongs to, a JSON list of {"id","name"}. */
    public static String getUserUnitsUrl(String uid) {
        return url("api/user/units", "uid", uid);
    }

    /** POST code: binds the user to the unit of that invitation code, {"status":1|0,"message":..}. */
    public static String getInvitationCodeUrl(String uid) {
        return url("api/user/invitation", "uid", uid);
    }

    /** GET: the resource center's web page. */
    public static String getResourceCenterUrl() {
        return url("api/home/resources");
    }

    /** GET: marks every message of the group read, {"status":1|0,"message":..}. The same answer below. */
    public static String getMarkReadUrl(String uid, String groupId) {
        return url("api/group/home/read", "uid", uid, "groupId", groupId);
    }

    /** GET: turns the group's message notices off or on again. */
    public static String getMuteGroupUrl(String uid, String groupId) {
        return url("api/group/home/mute", "uid", uid, "groupId", groupId);
    }

    /** GET: makes the group public or private again. */
    public static String getPublicGroupUrl(String uid, String groupId) {
        return url("api/group/home/public", "uid", uid, "groupId", groupId);
    }

    /** GET: pins the group (top 1) or unpins it (0). */
    public static String getTopGroupUrl(String uid, String groupId, int top) {
        return url("api/group/home/top", "uid", uid, "groupId", groupId, "top", String.valueOf(top));
    }

    /** GET: the owner (puid) dismisses the group. */
    public static String getDismissGroupUrl(String puid, String groupId) {
        return url("api/group/home/dismiss", "puid", puid, "groupId", groupId);
    }

    /** GET: the user leaves a group that needs no approval. */
    public static String getExitGroupUrl(String uid, String groupId) {
        return url("api/group/home/quit", "uid", uid, "groupId", groupId);
    }

    /** GET: asks the owner to let the user leave the group, with a reason. */
    public static String getQuitApplyUrl(String uid, String groupId, String reason) {
        return url("api/group/home/apply", "uid", uid, "groupId", groupId, "reason", reason);
    }

    /** GET: groups recommended to the user, {"result":1,"data":{"list":[groups],"pageCount":..}}. */
    public static String getRecommendGroupsUrl(String puid, int count) {
        return url("api/group/home/recommend", "puid", puid, "count", String.valueOf(count));
    }

    /** GET: a page of the recommended resources of a type (topic, book), {"result":1,"data":{"list":[resources],"pageCount":..}}. */
    public static String getRecommendResourcesUrl(String type, int page, int pageSize) {
        return url("api/group/home/recommend/resources", "type", type, "page", String.valueOf(page), "pageSize",
                String.valueOf(pageSize));
    }

    /** POST multipart courseId=a,b,c: how many subscribe to each, {"result":1,"data":[{"mooc_courseId",..}]}. */
    public static String getSubscribeStatusUrl() {
        return url("api/group/home/subscriptions");
    }

    /** GET: creates a folder of the group list (folderId null) or renames one. */
    public static String getSaveFolderUrl(String uid, String folderId, String name) {
        return url("api/group/home/folder", "uid", uid, "folderId", folderId, "name", name);
    }

    /** GET: deletes a folder of the group list. */
    public static String getDeleteFolderUrl(String uid, String folderId) {
        return url("api/group/home/folder/delete", "uid", uid, "folderId", folderId);
    }

    /** GET: moves the groups (ids comma separated) into the folder ("0": the top). */
    public static String getMoveGroupsUrl(String uid, String groupIds, String folderId) {
        return url("api/group/home/move", "uid", uid, "groupIds", groupIds, "folderId", folderId);
    }

    /** GET: creates a group of that name in the folder, the user its owner. */
    public static String getCreateGroupUrl(String uid, String folderId, String name) {
        return url("api/group/home/create", "uid", uid, "folderId", folderId, "name", name);
    }

    /** GET: creates a course of that name, the user its teacher. */
    public static String getCreateCourseUrl(String uid, String name) {
        return url("api/group/home/course", "uid", uid, "name", name);
    }
}
