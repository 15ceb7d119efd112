// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): a client's message sending and its delegates.
package com.ndk.cxim;

import com.ndk.cxim.delegate.ChatDelegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CXIMChatManager {
    private final CXIMClient client;
    final List<ChatDelegate> delegates = new CopyOnWriteArrayList<>();

    CXIMChatManager(CXIMClient client) {
        this.client = client;
    }

    public void addDelegate(ChatDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(ChatDelegate delegate) {
        delegates.remove(delegate);
    }

    /** Sends through the cloud; the delegates hear the result (state 0 sent, 1 failed) on the cloud's thread. */
    public void sendMessage(CXIMMessage message) {
        CXIMCloud.send(client, message);
    }
}
