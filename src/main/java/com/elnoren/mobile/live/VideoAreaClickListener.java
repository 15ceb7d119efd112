package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.chat.event.ClosePanelEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A tap on the video area of the live screen: the chat closes its emoji panel and keyboard.
 */
class VideoAreaClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ClosePanelEvent());
    }
}
