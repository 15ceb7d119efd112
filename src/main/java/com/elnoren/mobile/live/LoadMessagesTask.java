/*
 * Loads one page of up to 20 room messages on a background thread, starting from a given message
 * id, and sends the result to the fragment's handler: code 5 for the first page, code 6 for an
 * older page and code 9 when nothing came back.
 */
package com.elnoren.mobile.live;

import android.os.Message;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

class LoadMessagesTask implements Runnable {
    final LiveCximFragment fragment;
    final String messageId;

    LoadMessagesTask(LiveCximFragment fragment, String messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // Reads fragment.chatRoom directly; loadMessages starts this task only after checking that
        // the room is not null.
        ArrayList<CXIMMessage> messageList = fragment.chatRoom.LoadNumbersOfMessages(20, messageId);
        if (messageList == null || messageList.size() == 0) {
            // An empty or null result still sends code 9 so that the refresh state and
            // isLoadingMore are reset.
            fragment.messageHandler.sendEmptyMessage(9);
        } else {
            Message msg = fragment.messageHandler.obtainMessage();
            msg.obj = messageList;
            // "0" is the starting value of lastMessageId, so only a load from that value replaces
            // the list instead of adding to the top of it.
            if ("0".equals(messageId)) {
                msg.what = 5;
            } else {
                msg.what = 6;
            }
            fragment.messageHandler.sendMessage(msg);
        }
    }
}
