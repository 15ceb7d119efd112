/*
 * Wraps one shared Gson instance behind a singleton; both readers turn a JsonParseException into
 * null, so callers such as DataParser and the loader tasks test for null instead of catching.
 */
package com.fanzhou.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The app's JSON reader and writer (Gson). A text that does not parse gives null.
 */
public class JsonParser {
    private static final JsonParser instance = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The Type form lets generic targets built with TypeToken, such as a List of a class, keep
     * their element type.
     */
    public <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
