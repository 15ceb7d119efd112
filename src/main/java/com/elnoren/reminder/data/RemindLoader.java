package com.elnoren.reminder.data;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.reminder.bean.RemindBean;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

/**
 * Loads reminders from the backend (call off the main thread).
 */
public class RemindLoader {

    /** The newest reminder of the logged-in user, or null when there is none. */
    public static RemindBean getLatestRemind(Context context) throws Exception {
        String json = HttpUtils.get(ApiUrls.getLatestRemindUrl(ApiUrls.getCurrentUid(context)));
        RemindBean remind = JsonParser.getInstance().fromJson(json, RemindBean.class);
        return remind == null || remind.getRemindContent() == null ? null : remind;
    }
}
