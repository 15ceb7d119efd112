/*
 * Forwards a click on the left button to the fragment's onLeftButtonClick, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    LeftButtonClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLeftButtonClick();
    }
}
