package com.elnoren.email.pulltorefrsh.library.refresh.listener;

/**
 * Told by PullToRefreshSwipeMenuListView when the header is pulled past its height and released
 * (onRefresh), and when the load-more footer is reached or tapped (onLoadMore). The list shows its
 * busy text until stopRefresh() / stopLoadMore().
 */
public interface OnRefreshListener {

    void onRefresh();

    void onLoadMore();
}
