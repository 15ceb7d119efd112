package com.elnoren.mobile.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat settings kept on the device: chats without notifications and groups without push.
 */
public class ChatSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    private static List<String> read(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private static void write(Context context, String key, List<String> ids) {
        prefs(context).edit().putString(key, ids == null ? "" : TextUtils.join(",", ids)).apply();
    }

    /** The single chats (user ids) whose messages give no notification. */
    public static List<String> getNoDisturbChats(Context context) {
        return read(context, "noDisturbChats");
    }

    /** Groups switched to no-push here and not yet sent to the IM server. */
    public static List<String> getPendingNoPushGroups(Context context) {
        return read(context, "pendingNoPushGroups");
    }

    public static void savePendingNoPushGroups(Context context, List<String> groupIds) {
        write(context, "pendingNoPushGroups", groupIds);
    }

    /** The no-push groups as last synced with the IM server. */
    public static List<String> getNoPushGroups(Context context) {
        return read(context, "noPushGroups");
    }

    public static void saveNoPushGroups(Context context, List<String> groupIds) {
        write(context, "noPushGroups", groupIds);
    }
}
