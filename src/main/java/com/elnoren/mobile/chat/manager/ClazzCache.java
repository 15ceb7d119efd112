/*
 * Loads the class list once per ClazzCache and answers lookups by group chat id with a linear
 * scan; a null id or no match returns null.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's course classes, loaded from the backend on first use (off the main thread), found by the id of
 * their group chat.
 */
class ClazzCache {
    private final Context context;
    private List<Clazz> classes;

    ClazzCache(Context context) {
        this.context = context;
    }

    /**
     * Because the method is synchronized, concurrent first callers wait for one fetch instead of
     * each sending a request.
     */
    synchronized Clazz getClazz(String chatId) {
        if (classes == null) {
            try {
                classes = JsonParser.getInstance().fromJson(HttpUtils.get(ApiUrls.getClazzListUrl(ApiUrls.getCurrentUid(context))),
                        new TypeToken<List<Clazz>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request or a null parse leaves an empty list, which is kept, so this
            // instance does not fetch again.
            if (classes == null) {
                classes = new ArrayList<>();
            }
        }
        for (Clazz clazz : classes) {
            if (chatId != null && chatId.equals(clazz.chatid)) {
                return clazz;
            }
        }
        return null;
    }
}
