// Stand-in for the CXIM chat-room server (see CXIMCloud): tells the delegates of each client that it dropped that
// their connection changed.
package com.ndk.cxim;

import com.ndk.cxim.delegate.ChatDelegate;

import java.util.List;

class ConnectionLoss implements Runnable {
    private final List<CXIMClient> dropped;

    ConnectionLoss(List<CXIMClient> dropped) {
        this.dropped = dropped;
    }

    @Override
    public void run() {
        for (CXIMClient client : dropped) {
            for (ChatDelegate delegate : client.chatManager.delegates) {
                delegate.onConnectionChanged();
            }
        }
    }
}
