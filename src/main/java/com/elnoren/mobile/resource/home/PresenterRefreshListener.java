package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.ResourcePresenter;

/**
 * When the presenter has reloaded the home data, the flower statistics are shown again.
 */
class PresenterRefreshListener implements ResourcePresenter.Listener {
    private final HomeFragment fragment;

    PresenterRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshed() {
        if (!fragment.isViewDestroyed()) {
            fragment.refreshFlowerData();
        }
    }
}
