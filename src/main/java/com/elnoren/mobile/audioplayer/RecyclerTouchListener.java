/*
 * Adds tap detection to a RecyclerView. Each intercepted touch passes through a GestureDetector,
 * whose TapGestureListener finds the tapped child and calls listener.onItemClick. The listener
 * field is package-private and read at tap time, so setListener takes effect on the next tap.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    ItemClickListener listener;

    public RecyclerTouchListener(RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new TapGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // A null detector intercepts nothing. TapGestureListener returns false from its tap
        // callback, so taps are not intercepted and children still receive them.
        return gestureDetector != null ? gestureDetector.onTouchEvent(e) : false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
