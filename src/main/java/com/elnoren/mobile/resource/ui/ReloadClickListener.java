/*
 * Passes a click on the reload view to the fragment's onReloadClick, whichever view fired it.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    ReloadClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onReloadClick();
    }
}
