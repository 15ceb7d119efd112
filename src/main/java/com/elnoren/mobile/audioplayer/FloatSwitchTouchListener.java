/*
 * Feeds every touch on the switch's root view into the view's GestureDetector and reports the
 * event consumed whenever the detector does.
 */
package com.elnoren.mobile.audioplayer;

import android.view.MotionEvent;
import android.view.View;

class FloatSwitchTouchListener implements View.OnTouchListener {
    final FloatSwitchView view;

    FloatSwitchTouchListener(FloatSwitchView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return view.gestureDetector.onTouchEvent(event);
    }
}
