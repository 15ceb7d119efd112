/*
 * Toggles a row's pin on a long press, saves it through ConversationLoader and reloads the list.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationLoader;

/**
 * A long press pins a row to the top, or unpins it.
 */
class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MessageListFragment fragment;

    ConversationLongClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo info = fragment.adapter.getItem(position);
        // A pinned row (top 0 or more) gets -1, and any other row gets the current Unix time in
        // seconds as its pin value.
        info.setTop(info.getTop() >= 0 ? -1 : (int) (System.currentTimeMillis() / 1000));
        new ConversationLoader(fragment.getActivity()).updateTop(info);
        fragment.reload();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
