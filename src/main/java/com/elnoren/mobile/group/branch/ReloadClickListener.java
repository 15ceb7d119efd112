/*
 * Tap handler for the reload view that restarts the resource load of its
 * GroupResourceListFragment. handleResult installs it only after a failed load.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final GroupResourceListFragment fragment;

    ReloadClickListener(GroupResourceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadResources();
    }
}
