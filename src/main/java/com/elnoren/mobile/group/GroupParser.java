package com.elnoren.mobile.group;

import com.fanzhou.common.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Reads group replies of the server.
 */
public class GroupParser {

    /** The reply {"result":true, "msg":"...", "data":{group}}, or null when the text is not one. */
    public static Response<Group> parseResponse(String json) {
        if (json == null) {
            return null;
        }
        return JsonParser.getInstance().fromJson(json, new TypeToken<Response<Group>>() {
        }.getType());
    }
}
