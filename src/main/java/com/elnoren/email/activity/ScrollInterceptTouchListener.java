/*
 * Decides whether detailScroll may intercept a touch gesture, so horizontal drags stay with the
 * touched child and vertical drags go to the scroll view. It always returns false, so the touched
 * view still gets every event.
 */
package com.elnoren.email.activity;

import android.view.MotionEvent;
import android.view.View;

class ScrollInterceptTouchListener implements View.OnTouchListener {

    /**
     * Distances from the down point, updated on each move.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Coordinates of the last ACTION_DOWN; moves are measured from here.
     */
    private float downX;
    private float downY;

    final EmailDetailActivity activity;

    ScrollInterceptTouchListener(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Any touch cancels a pending scrollTask, so automatic scrolling does not fight the user.
        this.activity.handler.removeCallbacks(this.activity.scrollTask);
        if (action == MotionEvent.ACTION_DOWN) {
            // On down, interception is blocked until the move shows a direction.
            this.activity.detailScroll.requestDisallowInterceptTouchEvent(true);
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            this.deltaX = Math.abs(motionEvent.getX() - this.downX);
            this.deltaY = Math.abs(motionEvent.getY() - this.downY);
            // Example: a move of 30 px across and 10 px down is horizontal, so interception stays
            // blocked; 10 across and 30 down lets the scroll view take over. Equal distances count
            // as vertical.
            if (this.deltaX > this.deltaY) {
                this.activity.detailScroll.requestDisallowInterceptTouchEvent(true);
            } else {
                this.activity.detailScroll.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
