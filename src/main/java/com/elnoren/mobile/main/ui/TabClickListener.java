package com.elnoren.mobile.main.ui;

import android.view.View;

/**
 * A tap on one tab of the tab bar.
 */
class TabClickListener implements View.OnClickListener {
    private final MainTabActivity activity;
    private final int index;

    TabClickListener(MainTabActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.onTabClicked(index);
    }
}
