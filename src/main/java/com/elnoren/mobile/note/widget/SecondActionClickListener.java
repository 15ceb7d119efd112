/*
 * Relays a click to the owning dialog's forward listener as a second-action event; the click is
 * dropped while no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final ForwardDialog owner;

    SecondActionClickListener(ForwardDialog forward) {
        this.owner = forward;
    }

    public void onClick(View v) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onSecondActionClick();
        }
    }
}
