package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list whose rows (ViewSwipeListItem) slide sideways to show their options.
 */
public class SwipeListView extends ListView {
    /** Rows slide to show their options. */
    public static final int MODE_SWIPE = 1;
    private int swipeMode;
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;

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

    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    /** True while a pull-to-refresh runs. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }
}
