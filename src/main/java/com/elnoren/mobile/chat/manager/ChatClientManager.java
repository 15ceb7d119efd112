package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.ndk.cxim.CXIMClient;

/**
 * Holds the app's client of the chat-room service (live chats). connect() logs it in as the app user
 * and broadcasts the result with the action "success" or "failure". When the service drops the client, it
 * connects again (ReconnectDelegate).
 */
public class ChatClientManager {
    private static ChatClientManager instance;
    final Context context;
    private final CXIMClient client = new CXIMClient();

    private ChatClientManager(Context context) {
        this.context = context.getApplicationContext();
        client.chatManager.addDelegate(new ReconnectDelegate(this));
    }

    public static synchronized ChatClientManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ChatClientManager(context);
        }
        return instance;
    }

    public CXIMClient getClient() {
        return client;
    }

    public void connect() {
        new ConnectTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
