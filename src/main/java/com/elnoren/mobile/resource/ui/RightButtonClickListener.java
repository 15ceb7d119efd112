/*
 * Forwards a click on the right button to the fragment's onRightButtonClick, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    RightButtonClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRightButtonClick();
    }
}
