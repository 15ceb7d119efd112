package com.elnoren.mobile.resource;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.fanzhou.common.JsonParser;

import org.json.JSONObject;

/**
 * Reads a resource's JSON content as the bean its catalogue id names.
 */
public class ResourceDataResolver {
    /**
     * The content as a Course (JSON with a clazzList) or a Clazz (JSON with a chatid); the raw JSON for
     * other kinds, null if none.
     */
    public static Object getContentObject(Resource resource) {
        String content = resource.getContent();
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("clazzList")) {
                return JsonParser.getInstance().fromJson(content, Course.class);
            }
            if (json.has("chatid")) {
                return JsonParser.getInstance().fromJson(content, Clazz.class);
            }
        } catch (Exception e) {
            // not JSON: handed back as it is
        }
        return content;
    }

    /** The content as its bean, as Resource.getContents reads it (AppInfo, FolderInfo, Course, Clazz). */
    public static Object getContent(Resource resource) {
        return resource.getContents();
    }

    /** The creator's uid in a content JSON ("creatorId", else "creator"), or null. */
    public static String getCreatorId(String content) {
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            String id = json.optString("creatorId", null);
            return id != null ? id : json.optString("creator", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** An app entry as a resource of the app kind, its content the entry's JSON. */
    public static Resource fromAppInfo(AppInfo appInfo) {
        Resource resource = new Resource();
        resource.setCataid(Resource.CATA_APP);
        resource.setKey(appInfo.getAppId());
        resource.setContent(JsonParser.getInstance().toJson(appInfo));
        return resource;
    }
}
