package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.MessageSpecies;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's message categories (notices, mail, reminders...) from the backend; call off the main thread.
 * When the backend cannot be reached the last list loaded is kept.
 */
class SpeciesManager {
    private static List<MessageSpecies> lastList = new ArrayList<>();
    private final Context context;

    SpeciesManager(Context context) {
        this.context = context;
    }

    List<MessageSpecies> getSpeciesList() {
        try {
            String json = HttpUtils.get(ApiUrls.getMessageSpeciesUrl(ApiUrls.getCurrentUid(context)));
            List<MessageSpecies> list = JsonParser.getInstance().fromJson(json, new TypeToken<List<MessageSpecies>>() {
            }.getType());
            if (list != null) {
                lastList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastList;
    }

    void markAllRead() {
        try {
            HttpUtils.post(ApiUrls.getMessageSpeciesReadUrl(ApiUrls.getCurrentUid(context)), new ArrayList<NameValuePair>());
            for (MessageSpecies species : lastList) {
                species.setNoRead(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The unread count of the reminders category (type 13) in the last list. */
    int getRemindUnreadCount() {
        for (MessageSpecies species : lastList) {
            if (species.getType() == 13) {
                return species.getNoRead();
            }
        }
        return 0;
    }
}
