/*
 * Toggles the tapped recipient's selection in the adapter, then has the screen refresh its
 * selection display. Taps are ignored while the adapter is empty.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收件人列表项点击监听
 */
class RecipientItemClickListener implements AdapterView.OnItemClickListener {

    final RecipientSelectActivity activity;

    RecipientItemClickListener(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.getCount() > 0) {
            activity.adapter.toggleSelect(position);
            activity.refreshSelection();
        }
    }
}
