package com.elnoren.mobile.group;

/**
 * One row of the newest-topics feed: a topic and the group (circle) it was posted in. type marks
 * synthetic rows such as the feed's separator.
 */
public class DynamicDataInfo {
    private int type;
    private Group4Newest circle;
    private Topic4Newest topic;

    public int getType() {
        return type;
    }

    public Group4Newest getCircle() {
        return circle;
    }

    public Topic4Newest getTopic() {
        return topic;
    }
}
