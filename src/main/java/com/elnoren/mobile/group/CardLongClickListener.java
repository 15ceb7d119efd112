package com.elnoren.mobile.group;

import android.view.View;

/**
 * Hands a long press on an attachment card to the card's content long-click listener.
 */
class CardLongClickListener implements View.OnLongClickListener {
    private final ViewAttachment card;

    CardLongClickListener(ViewAttachment card) {
        this.card = card;
    }

    @Override
    public boolean onLongClick(View v) {
        if (card.longClickListener == null) {
            return false;
        }
        card.longClickListener.onContentLongClick();
        return true;
    }
}
