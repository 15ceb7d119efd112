/*
 * Forwards a click on the cloud item of a SubscriptHeaderView to that view's item click listener,
 * when one is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class CloudClickListener implements View.OnClickListener {

    final SubscriptHeaderView s;

    CloudClickListener(SubscriptHeaderView s) {
        this.s = s;
    }

    @Override
    public void onClick(View v) {
        if(s.itemClickListener != null){
            s.itemClickListener.onCloudClick();
        }
    }
}
