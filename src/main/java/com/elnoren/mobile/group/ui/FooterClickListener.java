package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * A tap on the topic footer asks for the next page.
 */
class FooterClickListener implements View.OnClickListener {
    private final TopicListFooter footer;

    FooterClickListener(TopicListFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.listener != null) {
            footer.listener.onFooterClick();
        }
    }
}
