/*
 * Builds one summary row per folder from the conversations it is given. Callers call reload to
 * read the folder lists and clear the rows, then pass each conversation to putIntoFolder, then
 * read the rows with getFolderConversations; rows keep accumulating until the next reload. All
 * three methods are synchronized on the shared instance.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Folders of conversations kept on the device (preferences "conversation_folders": folder name to
 * comma-separated conversation ids). Each folder with conversations is one row (type 21) with their unread
 * total and the newest of them.
 */
class ConversationFolderManager {
    private static ConversationFolderManager instance;
    private final SharedPreferences preferences;
    /**
     * Insertion-ordered, so folder rows come back in the order the folders were read from the
     * preferences.
     */
    private final Map<String, List<String>> folders = new LinkedHashMap<>();
    private final Map<String, ConversationInfo> rows = new LinkedHashMap<>();

    private ConversationFolderManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("conversation_folders", Context.MODE_PRIVATE);
    }

    static synchronized ConversationFolderManager getInstance(Context context) {
        if (instance == null || instance.preferences != context.getApplicationContext()
                .getSharedPreferences("conversation_folders", Context.MODE_PRIVATE)) {
            instance = new ConversationFolderManager(context);
        }
        return instance;
    }

    synchronized void reload() {
        folders.clear();
        rows.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Each stored value is turned into a string and split on commas; the list from
            // Arrays.asList has a fixed size, so ids cannot be added to it later.
            folders.put(entry.getKey(), Arrays.asList(String.valueOf(entry.getValue()).split(",")));
        }
    }

    /** Adds the conversation to its folder's row; false when it is in no folder. */
    synchronized boolean putIntoFolder(ConversationInfo info) {
        for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
            // Only the first folder that holds the id gets the conversation, so an id listed in
            // two folders is counted once.
            if (folder.getValue().contains(info.getId())) {
                ConversationInfo row = rows.get(folder.getKey());
                if (row == null) {
                    row = new ConversationInfo();
                    row.setType(21);
                    row.setId("folder:" + folder.getKey());
                    row.setTitle(folder.getKey());
                    rows.put(folder.getKey(), row);
                }
                row.setUnReadCount(row.getUnReadCount() + info.getUnReadCount());
                // The newest conversation supplies the row's time and text, and on a tie the later
                // one wins. Example: times 100 then 120 leave 120 and the second text, while
                // unread counts 2 and 3 add up to 5.
                if (info.getLastMsgTime() >= row.getLastMsgTime()) {
                    row.setLastMsgTime(info.getLastMsgTime());
                    row.setContent(info.getContent());
                }
                return true;
            }
        }
        return false;
    }

    synchronized List<ConversationInfo> getFolderConversations() {
        return new ArrayList<>(rows.values());
    }
}
