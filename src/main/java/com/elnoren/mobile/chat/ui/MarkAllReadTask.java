/*
 * Runs ConversationLoader.markAllRead on a pool thread, then reloads MessageListFragment on the
 * main thread.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.chat.manager.ConversationLoader;

/**
 * Marks every IM conversation, message category and the mail read, then reloads the list.
 */
class MarkAllReadTask extends AsyncTask<Void, Void, Void> {
    private final MessageListFragment fragment;
    private final Context context;

    MarkAllReadTask(MessageListFragment fragment) {
        this.fragment = fragment;
        // The context is taken from the fragment when the task is built, so the fragment must be
        // attached then. The application context outlives the activity.
        context = fragment.getActivity().getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        new ConversationLoader(context).markAllRead();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.reload();
    }
}
