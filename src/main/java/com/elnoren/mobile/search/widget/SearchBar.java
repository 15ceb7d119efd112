/*
 * A padded horizontal container holding one centred, light-grey TextView that looks like a search
 * field. The text passed to setSearchText becomes that view's hint.
 */
package com.elnoren.mobile.search.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field's look at the top of a list: tapping it opens the search.
 */
public class SearchBar extends LinearLayout {
    private final TextView textView;

    public SearchBar(Context context) {
        super(context);
        // Ten density-independent pixels converted to pixels. At a density of 2.0 this is 20, and
        // the inner text gets half of that, 10, above and below.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xFFEEEEEE);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchText(String text) {
        // Set as a hint rather than as text, so it shows only while the TextView holds no text.
        textView.setHint(text);
    }
}
