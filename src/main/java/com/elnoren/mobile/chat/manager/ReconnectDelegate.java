/*
 * Only onConnectionChanged acts; every message callback is empty.
 */
package com.elnoren.mobile.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.ChatDelegate;

import java.util.ArrayList;

/**
 * Hears the chat-room client's connection changes (on the SDK's thread) and, when the client is no longer
 * connected, connects it again from the main thread.
 */
class ReconnectDelegate implements ChatDelegate, Runnable {
    private final ChatClientManager manager;
    /**
     * Bound to the main looper, so run executes on the main thread, where
     * ChatClientManager.connect starts its AsyncTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    ReconnectDelegate(ChatClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionChanged() {
        // Each change that leaves the client disconnected posts this object to the main thread; a
        // change to connected does nothing. run then starts a fresh ConnectTask, whose result is
        // broadcast as "success" or "failure".
        if (!manager.getClient().isConnect()) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        manager.connect();
    }

    @Override
    public void onMessageSent(CXIMMessage message, boolean success) {
    }

    @Override
    public void onMessageReceived(CXIMMessage message) {
    }

    @Override
    public void onMessagesReceived(ArrayList<CXIMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(CXIMMessage message) {
    }

    @Override
    public void onMessageAck(CXIMMessage message) {
    }

    @Override
    public void onMessageStored(CXIMMessage message, boolean success) {
    }

    @Override
    public void onMessageProgress(CXIMMessage message, float progress) {
    }

    @Override
    public void onMessageSendState(CXIMMessage message, int state) {
    }
}
