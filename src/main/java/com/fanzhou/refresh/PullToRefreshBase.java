package com.fanzhou.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view that wraps a scrolling view (getRefreshableView) and lets the user pull it down from its start: a pull
 * longer than PULL_DISTANCE_DP tells the listener (d.a), and f() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private static final int PULL_DISTANCE_DP = 60;

    public enum Mode {
        PULL_FROM_START
    }

    /** The refresh listener: a is a pull from the start, b one from the end. */
    public interface d<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode;
    private d<T> listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(d<T> listener) {
        this.listener = listener;
    }

    /** Ends the refresh. */
    public void f() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && isReadyForPullStart()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            float distance = event.getY() - downY;
            if (action == MotionEvent.ACTION_UP && distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                refreshing = true;
                if (listener != null) {
                    listener.a(this);
                }
            }
        }
        return true;
    }
}
