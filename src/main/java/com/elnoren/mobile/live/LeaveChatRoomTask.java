/*
 * Leaves the live chat room on a background thread when the fragment is destroyed and only logs
 * the result. When the client is not connected it does nothing, and nothing is sent back to the
 * fragment.
 */
package com.elnoren.mobile.live;

import android.util.Log;

import com.elnoren.mobile.chat.manager.ChatClientManager;

class LeaveChatRoomTask implements Runnable {
    final LiveCximFragment fragment;

    LeaveChatRoomTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With no connection the leave call is skipped entirely rather than attempted.
        if (ChatClientManager.getInstance(fragment.appContext).getClient().isConnect()) {
            if (ChatClientManager.getInstance(fragment.appContext).getClient().chatRoomManager.leaveChatRoom(String.valueOf(fragment.liveParams.getChatRoomId()))) {
                Log.i(LiveCximFragment.TAG, "=======leaveRoom success");
            } else {
                Log.i(LiveCximFragment.TAG, "=======leaveRoom failure");
            }
        }
    }
}
