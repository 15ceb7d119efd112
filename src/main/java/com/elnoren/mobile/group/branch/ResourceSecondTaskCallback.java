/*
 * Tracks a secondary resource action for the list fragment reached through the parent listener. It
 * shows loading at the start; on completion it hides loading, redraws the whole list and toasts
 * the message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.ResourceActionHelper;
import com.fanzhou.util.ToastUtil;

class ResourceSecondTaskCallback implements ResourceActionHelper.Callback {
    final ResourceItemActionListener parent;

    ResourceSecondTaskCallback(ResourceItemActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        parent.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(int result, String msg) {
        parent.fragment.loadingView.setVisibility(View.GONE);
        // The result code is not checked, so the list is redrawn whether or not the action
        // succeeded.
        parent.fragment.adapter.notifyDataSetChanged();
        ToastUtil.showShortToast(parent.fragment.getActivity(), msg);
    }
}
