/*
 * Click handler for the messages tab's new-notice button: each tap starts CreateNotifyActivity,
 * launched through the fragment with its activity as the context.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.notify.CreateNotifyActivity;

/**
 * The messages tab's "New notice" button: opens the notice screen.
 */
class NewNoticeClickListener implements View.OnClickListener {
    private final MessageListFragment fragment;

    NewNoticeClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), CreateNotifyActivity.class));
    }
}
