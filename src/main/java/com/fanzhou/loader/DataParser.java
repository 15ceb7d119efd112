package com.fanzhou.loader;

import android.content.Context;

import com.fanzhou.common.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a loader's raw answer, {"result":1, "msg" (or "errorMsg"):"...", "data":...}, into its Result. A text
 * that does not parse gives status 0 and the message of a bad answer.
 */
public class DataParser {

    /** The data as a list of items of this type. */
    public static <T> void parseList3(Context context, Result result, Class<T> type) {
        JsonObject json = parseStatus(result);
        if (json == null || result.getStatus() != 1) {
            return;
        }
        List<T> list = new ArrayList<>();
        JsonElement data = json.get("data");
        if (data != null && data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            for (JsonElement element : array) {
                list.add(JsonParser.getInstance().fromJson(element.toString(), type));
            }
        }
        result.setData(list);
    }

    private static JsonObject parseStatus(Result result) {
        try {
            JsonObject json = new com.google.gson.JsonParser().parse(result.getRawData()).getAsJsonObject();
            result.setStatus(json.has("result") ? json.get("result").getAsInt() : 0);
            String message = json.has("msg") ? "msg" : "errorMsg";
            result.setMessage(json.has(message) && !json.get(message).isJsonNull() ? json.get(message).getAsString() : null);
            return json;
        } catch (RuntimeException e) {
            result.setStatus(0);
            result.setMessage("数据有误");
            return null;
        }
    }

    /** The data as one object of this type. */
    public static <T> void parseObject(Context context, Result result, Class<T> type) {
        JsonObject json = parseStatus(result);
        if (json != null && result.getStatus() == 1 && json.has("data")) {
            result.setData(JsonParser.getInstance().fromJson(json.get("data").toString(), type));
        }
    }

    /** Only the status and the message. */
    public static void parseResultStatus(Context context, Result result) {
        parseStatus(result);
    }
}
