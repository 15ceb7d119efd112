/*
 * Checks on an executor thread whether the chat client is connected and sends the result to the
 * fragment's handler: code 7 shows a connection-error toast and code 8 makes the fragment send the
 * typed message on the main thread.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatClientManager;

class CheckConnectionTask implements Runnable {
    final LiveCximFragment fragment;

    CheckConnectionTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The isConnect call stays off the main thread; the outcome reaches the UI only through
        // messageHandler.
        if (!ChatClientManager.getInstance(fragment.appContext).getClient().isConnect()) {
            fragment.messageHandler.sendEmptyMessage(7);
        } else {
            fragment.messageHandler.sendEmptyMessage(8);
        }
    }
}
