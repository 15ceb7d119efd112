package com.elnoren.mobile.rss;

/**
 * An RSS channel (or audio/video channel) resource's content: channel name, owner and images.
 */
public class RssChannelInfo {
    private String channel;
    private String videoOwner;
    private String logoUrl;
    private String imgUrl;

    public String getChannel() {
        return channel;
    }

    public String getVideoOwner() {
        return videoOwner;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
