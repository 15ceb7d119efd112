package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list whose rows (ViewSwipeListItem) slide sideways to show their options.
 */
public class SwipeListView extends ListView {

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides every open row back. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewSwipeListItem) {
                getChildAt(i).scrollTo(0, 0);
            }
        }
    }
}
