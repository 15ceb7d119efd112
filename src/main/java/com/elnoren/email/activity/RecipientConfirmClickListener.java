/*
 * Returns the adapter's selected recipients to the calling screen under "select_data" with
 * RESULT_OK, then closes the picker.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 选择收件人确认事件监听
 */
class RecipientConfirmClickListener implements View.OnClickListener {

    final RecipientSelectActivity activity;

    RecipientConfirmClickListener(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The cast requires getSelectedList to return a Serializable list; any other list throws a
        // ClassCastException here.
        intent.putExtra("select_data", (Serializable) activity.adapter.getSelectedList());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
