package com.elnoren.mobile.chat;

import com.elnoren.mobile.live.LiveParams;

/**
 * A course activity shared into a chat or topic (attachment type 15); type 4 is a live broadcast,
 * whose current state is written in liveStatus.
 */
public class AttChatCourse {
    private int type;
    private String title;
    private LiveParams liveParams;
    private int liveStatus;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public LiveParams getLiveParams() {
        return liveParams;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
