package com.elnoren.mobile.notify;

import android.view.View;

/**
 * The send button of the notice screen.
 */
class SendNotifyClickListener implements View.OnClickListener {
    private final CreateNotifyActivity activity;

    SendNotifyClickListener(CreateNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.send();
    }
}
