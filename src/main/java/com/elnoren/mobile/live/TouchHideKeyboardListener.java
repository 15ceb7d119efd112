/*
 * Resets the input panel when the chat list is touched, through resetPanel. It returns false so
 * that the list still gets the touch and can scroll.
 */
package com.elnoren.mobile.live;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
    final LiveCximFragment fragment;

    TouchHideKeyboardListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so the reset happens once at the start of each
        // touch and not on every move.
        if (event.getAction() == 0) {
            fragment.resetPanel();
        }
        return false;
    }
}
