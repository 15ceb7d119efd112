/*
 * Subscription request callback bound to the fragment's views. Loading shows the loading view. An
 * error hides that view, tells the adapter to redraw and displays the error message; the numeric
 * code goes unused.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

class LoadCallbackOwnerListener implements com.elnoren.mobile.resource.SubscriptionRequest.Callback {
    final MyAndFriendsSubDataFragment.SubscriptionHandler owner;

    LoadCallbackOwnerListener(MyAndFriendsSubDataFragment.SubscriptionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void showLoading() {
        owner.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        owner.fragment.loadingView.setVisibility(View.GONE);
        owner.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showMessage(owner.fragment.getActivity(), errorMsg);
    }
}
