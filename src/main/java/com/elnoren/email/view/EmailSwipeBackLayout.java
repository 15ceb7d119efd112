/*
 * Wraps an activity's content view so the user can drag it sideways from a tracked edge to finish
 * the activity. ViewDragHelper does the dragging: onEdgeDragStarted captures the content,
 * clampViewPositionHorizontal bounds it by the sliding mode, and onViewReleased settles it back to
 * 0 or a full width off. computeScroll drives that settle animation and, once the content rests a
 * full width away, calls finishSwipe. attachToActivity must run first, since touches are ignored
 * while no content is held.
 */
package com.elnoren.email.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of a mail screen (layout email_swipe_layout) that closes the screen when its content is
 * dragged from the left edge (or the right edge, or either) past a third of its width.
 */
public class EmailSwipeBackLayout extends FrameLayout {

    public enum Sliding {
        LEFT, RIGHT, ALL
    }

    public interface OnSwipeBackFinishListener {
        void onSwipeBackFinish();
    }

    private Activity activity;
    private View content;
    private final ViewDragHelper dragHelper;
    private Sliding sliding = Sliding.LEFT;
    private boolean enableGesture = true;
    private OnSwipeBackFinishListener finishListener;

    public EmailSwipeBackLayout(Context context) {
        this(context, null);
    }

    public EmailSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup parent = (ViewGroup) decor.findViewById(android.R.id.content);
        View child = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        // An empty content frame, or a layout already attached, leaves the view tree as it is.
        if (child == null || child == this) {
            return;
        }
        parent.removeView(child);
        addView(child);
        content = child;
        parent.addView(this);
    }

    /** Puts the content back in place (after a drag that did not close the screen). */
    public void resume() {
        if (content != null) {
            // Offsetting by minus the current left returns the content to x 0, e.g. left 120 moves
            // by -120.
            content.offsetLeftAndRight(-content.getLeft());
        }
    }

    public void setSlidingMode(Sliding sliding) {
        this.sliding = sliding;
        // Edge tracking follows the mode, so a drag can start only from the edges that mode
        // allows.
        dragHelper.setEdgeTrackingEnabled(sliding == Sliding.LEFT ? ViewDragHelper.EDGE_LEFT
                : sliding == Sliding.RIGHT ? ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_ALL);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setSwipeBackFinishListener(OnSwipeBackFinishListener listener) {
        this.finishListener = listener;
    }

    /** Closes the screen as a completed swipe does. */
    public void finishSwipe() {
        if (finishListener != null) {
            finishListener.onSwipeBackFinish();
        }
        // The isFinishing check keeps a repeated call, such as another computeScroll pass, from
        // finishing the activity again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableGesture && content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (content != null && Math.abs(content.getLeft()) >= getWidth() && getWidth() > 0) {
            finishSwipe();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private int edges;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // edges is set only in onEdgeDragStarted and cleared on release, so a drag must begin
            // at a tracked edge.
            return child == content && edges != 0;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            edges = edgeFlags;
            dragHelper.captureChildView(content, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (sliding == Sliding.LEFT) {
                // LEFT keeps left in 0..width, RIGHT in -width..0, ALL in -width..width; e.g.
                // width 600 in LEFT turns left -30 into 0.
                return Math.max(0, Math.min(left, getWidth()));
            } else if (sliding == Sliding.RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return Math.max(-getWidth(), Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int left = child.getLeft();
            int target = 0;
            // The screen closes past a third of the width, e.g. width 900: left 301 settles at
            // 900, left 300 returns to 0; the release velocity is not used.
            if (Math.abs(left) > getWidth() / 3) {
                target = left > 0 ? getWidth() : -getWidth();
            }
            edges = 0;
            dragHelper.settleCapturedViewAt(target, 0);
            postInvalidateOnAnimation();
        }
    }
}
