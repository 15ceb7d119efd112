/*
 * Forwards a click on the recent item of a SubscriptHeaderView to that view's item click listener,
 * when one is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class RecentClickListener implements View.OnClickListener {

    final SubscriptHeaderView s;

    RecentClickListener(SubscriptHeaderView s) {
        this.s = s;
    }

    @Override
    public void onClick(View v) {
        if(s.itemClickListener != null){
            s.itemClickListener.onRecentClick();
        }
    }
}
