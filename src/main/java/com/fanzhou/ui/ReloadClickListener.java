package com.fanzhou.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * A pull on the page or a tap on the error view reloads the page.
 */
class ReloadClickListener implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final WebClient client;

    ReloadClickListener(WebClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        client.reload();
    }

    @Override
    public void onRefresh() {
        client.reload();
    }
}
