// Stand-in for the CXIM chat-room server (see CXIMCloud): tells the sender's delegates the result of one send and
// hands each other member of the room its copy of the message.
package com.ndk.cxim;

import com.ndk.cxim.delegate.ChatDelegate;

import java.util.List;

class Delivery implements Runnable {
    private final CXIMClient sender;
    private final CXIMMessage message;
    private final boolean accepted;
    private final List<CXIMClient> receivers;

    Delivery(CXIMClient sender, CXIMMessage message, boolean accepted, List<CXIMClient> receivers) {
        this.sender = sender;
        this.message = message;
        this.accepted = accepted;
        this.receivers = receivers;
    }

    @Override
    public void run() {
        for (ChatDelegate delegate : sender.chatManager.delegates) {
            delegate.onMessageSent(message, accepted);
            delegate.onMessageSendState(message, accepted ? 0 : 1);
        }
        for (CXIMClient receiver : receivers) {
            for (ChatDelegate delegate : receiver.chatManager.delegates) {
                delegate.onMessageReceived(message.copy());
            }
        }
    }
}
