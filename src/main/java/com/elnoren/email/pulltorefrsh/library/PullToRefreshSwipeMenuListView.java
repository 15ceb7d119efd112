package com.elnoren.email.pulltorefrsh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnRefreshListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateListener;

/**
 * A ListView with a pull-down header (list position 0) and a load-more footer.
 * Pulling the header past its height and releasing calls onRefresh; scrolling to the footer or
 * tapping it calls onLoadMore; each shows its busy text until stopRefresh() / stopLoadMore().
 * With a menu creator set, dragging a row to the left opens the menu built for the row's view
 * type, and a tap on a menu button goes to the SwipeMenuClickListener.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /** Finger travel per pixel of header height. */
    private static final float PULL_RATIO = 1.8f;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    /** The gesture closed an open menu and does nothing else. */
    private static final int TOUCH_DONE = 2;

    private final TextView headerText;
    private final int headerHeight;
    private int headerVisibleHeight;
    private final LinearLayout footerView;
    private final TextView footerText;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    SwipeItemListener menuCreator;
    int creatorVersion;
    private SwipeMenuClickListener menuItemClickListener;
    private SwipeStateListener swipeListener;
    private OnScrollListener scrollListener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;

    private float downX;
    private float downY;
    private float lastY;
    private int touchMode;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.ptr_header_height);

        // The header's text view is as tall as the pull; the text sits at its bottom.
        LinearLayout headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerText.setPadding(0, 0, 0, headerHeight / 3);
        headerView.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView);
        setHeaderHeight(0);

        footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText(R.string.ptr_load_more_hint);
        footerText.setVisibility(GONE);
        footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.ptr_footer_height)));
        footerView.setOnClickListener(new FooterClickListener(this));
        addFooterView(footerView);

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footerText.setText(R.string.ptr_load_more_hint);
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText(R.string.ptr_load_more_hint);
        }
    }

    public View getmFooterView() {
        return footerView;
    }

    public void setMenuCreator(SwipeItemListener creator) {
        menuCreator = creator;
        creatorVersion++;
    }

    public void setOnMenuItemClickListener(SwipeMenuClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(SwipeStateListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaches the footer; a layout that shows it does not load.
        if (scrollState != SCROLL_STATE_IDLE && getFooterViewsCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerText.setText(R.string.ptr_loading);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onSwipeMenuClick(row.position, row.menu, index);
        }
        row.setOffset(0);
        if (openRow == row) {
            openRow = null;
        }
    }

    private void setHeaderHeight(int height) {
        headerVisibleHeight = Math.max(0, height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = headerVisibleHeight;
        headerText.setLayoutParams(params);
        headerText.setText(refreshing ? R.string.ptr_refreshing
                : headerVisibleHeight > headerHeight ? R.string.ptr_release_hint : R.string.ptr_pull_hint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getRawY();
                touchMode = TOUCH_NONE;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()
                        ? (SwipeMenuLayout) child : null;
                if (openRow != null) {
                    openRow.setOffset(0);
                    openRow = null;
                    touchMode = TOUCH_DONE;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DONE) {
                    return true;
                }
                float dx = ev.getX() - downX;
                if (touchMode == TOUCH_NONE && touchRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    touchMode = TOUCH_SWIPE;
                    cancelListTouch(ev);
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(touchRow.position);
                    }
                }
                if (touchMode == TOUCH_SWIPE) {
                    touchRow.setOffset(-dx);
                    return true;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && getFirstVisiblePosition() == 0 && (headerVisibleHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(headerVisibleHeight + (int) (deltaY / PULL_RATIO));
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == TOUCH_DONE) {
                    return true;
                }
                if (touchMode == TOUCH_SWIPE) {
                    if (touchRow.settle()) {
                        openRow = touchRow;
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchRow.position);
                    }
                    return true;
                }
                if (headerVisibleHeight > 0) {
                    if (pullRefreshEnable && !refreshing && headerVisibleHeight > headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(refreshing ? headerHeight : 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends the list's own handling of this gesture (press, click, long press, scroll). */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
