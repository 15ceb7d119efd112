/*
 * Joins the live chat room on a background thread after checking the connection. It stores the
 * room on the fragment and tells the handler the result: code 1 loads the messages, code 3 shows a
 * join-error toast and code 7 reports that there is no connection.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatClientManager;

class JoinChatRoomTask implements Runnable {
    final LiveCximFragment fragment;

    JoinChatRoomTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!ChatClientManager.getInstance(fragment.appContext).getClient().isConnect()) {
            fragment.messageHandler.sendEmptyMessage(7);
        } else {
            // fragment.chatRoom is written on this background thread, and other code reads it on
            // the main thread; the room id is an int and is passed as its decimal string.
            fragment.chatRoom = ChatClientManager.getInstance(fragment.appContext).getClient().chatRoomManager.joinChatRoom(String.valueOf(fragment.liveParams.getChatRoomId()));
            // A null return means the join failed; chatRoom is left null, so loadMessages and
            // sendMessage do nothing with the room.
            if (fragment.chatRoom != null) {
                fragment.messageHandler.sendEmptyMessage(1);
            } else {
                fragment.messageHandler.sendEmptyMessage(3);
            }
        }
    }
}
