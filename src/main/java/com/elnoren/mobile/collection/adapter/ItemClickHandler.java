/*
 * Click listener for a row's delete view. It forwards the captured CollectionInfo to the adapter's
 * current listener and does nothing while none is set.
 */
package com.elnoren.mobile.collection.adapter;

import android.view.View;

import com.elnoren.mobile.collection.bean.CollectionInfo;

class ItemClickHandler implements View.OnClickListener {
    ItemClickHandler(CollectionAdapter adapter, CollectionInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    final CollectionAdapter adapter;
    final CollectionInfo info;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(info);
        }
    }
}
