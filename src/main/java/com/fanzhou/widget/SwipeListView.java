package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows may show their option buttons (an open row); closeOpenedItems hides them
 * again. A row's options are the child view tagged "options".
 */
public class SwipeListView extends ListView {

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View options = getChildAt(i).findViewWithTag("options");
            if (options != null) {
                options.setVisibility(View.GONE);
            }
        }
    }
}
