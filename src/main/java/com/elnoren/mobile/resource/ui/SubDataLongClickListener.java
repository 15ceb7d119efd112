package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a subscription row asks whether to remove it.
 */
class SubDataLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler handler;

    SubDataLongClickListener(MyAndFriendsSubDataFragment.ResourceItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        handler.confirmRemove(position);
        return true;
    }
}
