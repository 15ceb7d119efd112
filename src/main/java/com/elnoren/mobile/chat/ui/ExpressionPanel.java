/*
 * Fragment that builds one ImageButton for each SmileUtils emoji, the delete key included, and
 * wires each to an EmojiClickListener that passes its emoji to the listener stored here.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.util.SmileUtils;

/**
 * The emoji panel: one button per emoji, and the delete key. A tap goes to the listener.
 */
public class ExpressionPanel extends Fragment {
    private ExpressionPanelListener listener;

    public void setListener(ExpressionPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private so that EmojiClickListener can read the current listener; it may return
     * null.
     */
    ExpressionPanelListener getListener() {
        return listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = (LinearLayout) inflater.inflate(R.layout.chat_expression_panel, container, false);
        // Buttons follow the order of getEmojis, and each view creation builds a new set.
        for (SmileUtils.Emoji emoji : SmileUtils.getEmojis()) {
            ImageButton button = new ImageButton(getActivity());
            button.setImageResource(emoji.resId);
            // The emoji code serves as the button's accessibility description.
            button.setContentDescription(emoji.code);
            button.setOnClickListener(new EmojiClickListener(this, emoji));
            panel.addView(button);
        }
        return panel;
    }
}
