/*
 * The connect call runs on an AsyncTask pool thread, and the broadcast goes out from the main
 * thread through the manager's application context, with the result as the intent action.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Intent;
import android.os.AsyncTask;

import com.elnoren.mobile.login.AccountManager;

/**
 * Connects the chat-room client as the logged-in user, then broadcasts "success" or "failure".
 */
class ConnectTask extends AsyncTask<Void, Void, Boolean> {
    private final ChatClientManager manager;

    ConnectTask(ChatClientManager manager) {
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return manager.getClient().connect(AccountManager.getInstance(manager.context).getUid());
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        manager.context.sendBroadcast(new Intent(connected ? "success" : "failure"));
    }
}
