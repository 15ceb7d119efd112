/*
 * Forwards one emoji button's tap to the panel's ExpressionPanelListener as onSmileSelected.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.util.SmileUtils;

/**
 * A tap on one emoji of the panel.
 */
class EmojiClickListener implements View.OnClickListener {
    private final ExpressionPanel panel;
    private final SmileUtils.Emoji emoji;

    EmojiClickListener(ExpressionPanel panel, SmileUtils.Emoji emoji) {
        this.panel = panel;
        this.emoji = emoji;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set later still works. While none is set, the
        // tap is dropped.
        if (panel.getListener() != null) {
            panel.getListener().onSmileSelected(emoji);
        }
    }
}
