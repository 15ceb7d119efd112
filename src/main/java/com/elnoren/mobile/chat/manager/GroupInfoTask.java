package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.fanzhou.task.TaskListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * Fetches groups the list does not know from the IM server and caches them; each id leaves the loader's
 * pending ids when done. If any arrived, the list reloads.
 */
class GroupInfoTask extends AsyncTask<Void, Void, Integer> {
    private final ConversationLoader loader;
    private final List<String> groupIds;
    private final TaskListener listener;

    GroupInfoTask(ConversationLoader loader, List<String> groupIds, TaskListener listener) {
        this.loader = loader;
        this.groupIds = groupIds;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int fetched = 0;
        for (String id : groupIds) {
            try {
                ChatManager.cacheGroupInfo(ChatManager.fetchGroupFromServer(id));
                fetched++;
            } catch (HyphenateException e) {
                e.printStackTrace();
            } finally {
                synchronized (loader.pendingIds) {
                    loader.pendingIds.remove(id);
                }
            }
        }
        return fetched;
    }

    @Override
    protected void onPostExecute(Integer fetched) {
        if (listener != null) {
            listener.onPostExecute(fetched);
        }
        if (fetched > 0) {
            loader.refreshConversations();
        }
    }
}
