/*
 * Turns gestures on the floating switch into either a switch action or a drag. A single tap calls
 * the view's SwitchListener; scrolling moves the whole overlay window by updating its
 * WindowManager layout position.
 */
package com.elnoren.mobile.audioplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

class FloatSwitchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FloatSwitchView view;

    private int downX;
    private int downY;

    FloatSwitchGestureListener(FloatSwitchView view) {
        this.view = view;
    }

    /**
     * Saves the window's layout position at touch-down as the origin for the drag.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.view.rootView.getLayoutParams();
        downX = params.x;
        downY = params.y;
        // Returning true lets the detector keep reporting the scroll or tap for this gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.switchListener != null) {
            view.switchListener.onSwitch();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Offsets use raw screen coordinates measured from the down event, since the window moves
        // under the finger; the new position is origin plus total offset, so an origin x of 960
        // and a 40px drag left gives 920.
        float dX = e2.getRawX() - e1.getRawX();
        float dY = e2.getRawY() - e1.getRawY();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.rootView.getLayoutParams();
        params.x = (int) (downX + dX);
        params.y = (int) (downY + dY);

        view.windowManager.updateViewLayout(view.rootView, params);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
