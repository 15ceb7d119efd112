package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header row of the group list: an icon and a title.
 */
public class HeaderItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public HeaderItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(iconView);
        addView(textView);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /** Shows the title in bold. */
    public void highlight() {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
