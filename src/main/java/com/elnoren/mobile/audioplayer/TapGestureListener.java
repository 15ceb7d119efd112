/*
 * Gesture callback for RecyclerTouchListener that maps a single tap to the child view under the
 * touch point and reports that child's layout position.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchListener owner;
    final RecyclerView recyclerView;

    TapGestureListener(RecyclerTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (owner.listener != null) {
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap on empty space finds no child and reports nothing; returning false leaves the
            // event unconsumed.
            if (v != null) {
                owner.listener.onItemClick(recyclerView, v, recyclerView.getChildLayoutPosition(v));
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
