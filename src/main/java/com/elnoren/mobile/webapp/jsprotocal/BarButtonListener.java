/*
 * Click listener for one bottom-bar button; it keeps the button's position and passes it to
 * BottomBarProtocol, which replies with that index.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

class BarButtonListener implements View.OnClickListener {
    private final BottomBarProtocol protocol;
    private final int index;

    BarButtonListener(BottomBarProtocol protocol, int index) {
        this.protocol = protocol;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        protocol.onButton(index);
    }
}
