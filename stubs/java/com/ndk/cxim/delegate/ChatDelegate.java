// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): the listener of a client's chat manager.
package com.ndk.cxim.delegate;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

public interface ChatDelegate {
    void onMessageSent(CXIMMessage message, boolean success);

    void onMessageReceived(CXIMMessage message);

    void onMessagesReceived(ArrayList<CXIMMessage> messages);

    void onMessageDelivered(CXIMMessage message);

    void onMessageAck(CXIMMessage message);

    void onMessageStored(CXIMMessage message, boolean success);

    void onMessageProgress(CXIMMessage message, float progress);

    void onConnectionChanged();

    void onMessageSendState(CXIMMessage message, int state);
}
