package com.elnoren.mobile.resource;

/**
 * A subscribe or unsubscribe request to the server.
 */
public class SubscriptionRequest {

    /** Told when the request starts and when it fails. */
    public interface Callback {
        void showLoading();

        void onError(int errorCode, String errorMsg);
    }
}
