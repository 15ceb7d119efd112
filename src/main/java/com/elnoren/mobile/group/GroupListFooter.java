/*
 * Stacks a spinner and an end-of-list text; showLoading and showEnd make exactly one of them
 * visible.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * The group list's footer: a spinner until the groups have loaded, then the list's end.
 */
public class GroupListFooter extends LinearLayout {
    private final ProgressBar progress;
    private final TextView endView;

    public GroupListFooter(Context context) {
        super(context);
        progress = new ProgressBar(context);
        endView = new TextView(context);
        endView.setText(R.string.list_end);
        // Nothing is hidden here, so the spinner and the end text both show until showLoading or
        // showEnd is first called.
        addView(progress);
        addView(endView);
    }

    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        endView.setVisibility(View.GONE);
    }

    public void showEnd() {
        progress.setVisibility(View.GONE);
        endView.setVisibility(View.VISIBLE);
    }
}
