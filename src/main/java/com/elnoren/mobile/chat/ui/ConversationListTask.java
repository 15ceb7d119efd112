/*
 * Background task behind each MessageListFragment reload: doInBackground gathers and sorts the
 * rows off the main thread, and onPostExecute hands them to the fragment on the main thread.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the messages list: drops expired conversations, loads the conversations (matching the search, if
 * any), adds the message categories when not searching, and sorts.
 */
class ConversationListTask extends AsyncTask<Void, Void, List<ConversationInfo>> {
    private final MessageListFragment fragment;
    private final Context context;
    private final String searchText;

    ConversationListTask(MessageListFragment fragment, Context context, String searchText) {
        this.fragment = fragment;
        this.context = context;
        this.searchText = searchText;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... voids) {
        ConversationLoader loader = new ConversationLoader(context);
        loader.setTask(this);
        // Expired conversations are deleted before loading, so they never reach the list.
        ChatManager.deleteExpiredConversations();
        List<ConversationInfo> conversations = new ArrayList<>();
        loader.loadConversations(conversations, searchText);
        // Null and empty search text both count as no search, and then the category rows are
        // added.
        if (TextUtils.isEmpty(searchText)) {
            conversations.addAll(loader.getSpeciesConversations());
        }
        // Sorting runs after the categories are added, so they are ordered together with the
        // chats.
        loader.sortConversations(conversations);
        return conversations;
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> conversations) {
        // A task cancelled by a newer reload does not reach this method.
        fragment.showConversations(conversations);
    }
}
