package com.elnoren.email.pulltorefrsh.library.swipe.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of a SwipeMenu side by side; each button's tag is its index in the menu.
 */
public class SwipeMenuView extends LinearLayout {

    public SwipeMenuView(Context context, SwipeMenu menu, View.OnClickListener itemClickListener) {
        super(context);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            if (item.titleColor != 0) {
                button.setTextColor(item.titleColor);
            }
            button.setBackground(item.background);
            button.setTag(i);
            button.setOnClickListener(itemClickListener);
            addView(button, new LayoutParams(item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
