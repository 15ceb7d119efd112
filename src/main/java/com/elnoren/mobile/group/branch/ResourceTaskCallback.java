/*
 * Tracks a primary resource action for the list fragment reached through the parent listener. It
 * shows loading at the start; on completion it hides loading, redraws the whole list and toasts
 * the message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.ResourceActionHelper;
import com.fanzhou.util.ToastUtil;

class ResourceTaskCallback implements ResourceActionHelper.Callback {
    final ResourceItemActionListener parent;

    ResourceTaskCallback(ResourceItemActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        parent.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(int result, String msg) {
        parent.fragment.loadingView.setVisibility(View.GONE);
        // The result code is ignored here, so every completion triggers the same redraw and toast.
        parent.fragment.adapter.notifyDataSetChanged();
        ToastUtil.showShortToast(parent.fragment.getActivity(), msg);
    }
}
