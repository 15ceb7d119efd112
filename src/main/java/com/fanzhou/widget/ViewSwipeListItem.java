/*
 * Lets a row's first child slide left by a horizontal drag, up to how much wider it is than the
 * row, and snaps the row open or shut on release. Turning sliding off scrolls the row shut.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A list row whose content slides left by a horizontal drag, as far as its options strip past the
 * right edge is wide, when the row is slideable.
 */
public class ViewSwipeListItem extends FrameLayout {
    private boolean slideable;
    private float downX;

    public ViewSwipeListItem(Context context) {
        super(context);
    }

    public ViewSwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        if (!slideable) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        // The slide range: a 500-pixel child in a 400-pixel row gives 100, and a narrower child
        // gives 0.
        int max = Math.max(0, getChildAt(0).getWidth() - getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Adding the current scroll lets a drag on a row that is already open continue
                // from its position.
                downX = event.getX() + getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) Math.max(0, Math.min(max, downX - event.getX())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the range the row opens fully: at 60 of 100 it snaps to 100, and at 50
                // it snaps back to 0.
                scrollTo(getScrollX() > max / 2 ? max : 0, 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
