package com.fanzhou.loader;

import android.content.Context;

import com.fanzhou.common.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a loader's raw answer, {"result":1, "msg":"...", "data":[...]}, into its Result. A text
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
            result.setMessage(json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null);
            return json;
        } catch (RuntimeException e) {
            result.setStatus(0);
            result.setMessage("数据有误");
            return null;
        }
    }
}
