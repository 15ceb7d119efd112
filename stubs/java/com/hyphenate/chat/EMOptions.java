// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): client options, kept but not acted on.
package com.hyphenate.chat;

public class EMOptions {
    boolean requireDeliveryAck;
    boolean requireAck;
    String mipushAppId;
    String mipushAppKey;

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setMipushConfig(String appId, String appKey) {
        mipushAppId = appId;
        mipushAppKey = appKey;
    }
}
