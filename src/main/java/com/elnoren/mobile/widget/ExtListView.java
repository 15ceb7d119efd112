package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose scroll listeners take the app's scroll listener type.
 */
public class ExtListView extends ListView {

    public interface OnExtScrollListener extends AbsListView.OnScrollListener {
    }

    public ExtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
