package com.elnoren.mobile.notify;

import android.content.Intent;
import android.view.View;

/**
 * Asks the device's picture picker for a picture to add to the notice.
 */
class AddPictureClickListener implements View.OnClickListener {
    private final CreateNotifyActivity activity;

    AddPictureClickListener(CreateNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, CreateNotifyActivity.PICK_PICTURE);
    }
}
