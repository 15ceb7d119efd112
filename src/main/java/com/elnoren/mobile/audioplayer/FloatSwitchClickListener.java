/*
 * Click handler that forwards to the switch view's SwitchListener, but only when the view's root
 * id equals R.id.iv_switch and a listener is set.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.elnoren.mobile.R;

class FloatSwitchClickListener implements View.OnClickListener {
    final FloatSwitchView view;

    FloatSwitchClickListener(FloatSwitchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_switch == view.rootView.getId()) {
            if (view.switchListener != null) {
                view.switchListener.onSwitch();
            }
        }
    }
}
