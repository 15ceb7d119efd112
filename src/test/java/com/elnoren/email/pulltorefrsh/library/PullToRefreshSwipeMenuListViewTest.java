/*
 * Tests PullToRefreshSwipeMenuListView by dispatching synthetic touch sequences and recording each
 * listener callback as a string in calls, whose order is asserted exactly. setUp puts the list in
 * a bare activity with refresh, load-more and item-click listeners and a 10-row adapter, and show
 * attaches it so layout gives it size. drag sends a down, ten moves and an up with one down time,
 * then advances the main looper 300 ms. The tests cover the pull-to-refresh header, load-more once
 * per stop, and opening and tapping a swipe row menu.
 */
package com.elnoren.email.pulltorefrsh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnRefreshListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeItemListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeMenuClickListener;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rules that the mailbox screens rely on, driven by touch events. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshSwipeMenuListViewTest {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private PullToRefreshSwipeMenuListView list;
    /**
     * Rows are 100 px high and the count can be changed by a test.
     */
    private final RowAdapter adapter = new RowAdapter();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshSwipeMenuListView(activity, null);
        list.setXListViewListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calls.add("item " + position);
            }
        });
        // The adapter is set before show, so the first layout already has rows.
        list.setAdapter(adapter);
    }

    /**
     * MATCH_PARENT gives the list the activity's size, and idling runs the layout pass that the
     * row positions and header height depend on.
     */
    private void show() {
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        idle();
    }

    @Test
    public void pullPastHeaderHeightRefreshesUntilStopped() {
        list.setPullRefreshEnable(true);
        show();
        drag(100, 10, 100, 100); // header 50 of 60 px
        assertEquals(0, calls.size());
        // Below the threshold, releasing shrinks the header (child 0) back to 0 px and fires no
        // refresh.
        assertEquals(0, list.getChildAt(0).getHeight());

        // A 250 px drag pulls the header past 60 px, so release fires one refresh and the header
        // settles at its full 60 px while refreshing.
        drag(100, 10, 100, 260); // header 130 px
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals(60, list.getChildAt(0).getHeight());
        // stopRefresh collapses the header, and the idle lets that happen before the check.
        list.stopRefresh();
        idle();
        assertEquals(0, list.getChildAt(0).getHeight());

        // With pull refresh off the same drag adds nothing to calls.
        list.setPullRefreshEnable(false);
        drag(100, 10, 100, 260);
        assertEquals(Arrays.asList("refresh"), calls);
    }

    @Test
    public void scrollingToTheFooterLoadsMoreOnceUntilStopped() {
        list.setPullLoadEnable(true);
        show();
        assertEquals(0, calls.size());
        // Each drag moves 350 px upward; six of them scroll past 10 rows of 100 px, so the footer,
        // the list's last position, comes into view.
        for (int i = 0; i < 6; i++) {
            drag(100, 400, 100, 50);
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // Repeated drags at the bottom still gave one loadMore: it does not fire again until
        // stopped.
        assertEquals(Arrays.asList("loadMore"), calls);

        // After stopLoadMore, growing the adapter to 20 rows moves the footer out of view, so
        // scrolling back to it fires a second loadMore.
        list.stopLoadMore();
        adapter.count = 20;
        adapter.notifyDataSetChanged();
        idle();
        for (int i = 0; i < 6; i++) {
            drag(100, 400, 100, 50);
        }
        assertEquals(Arrays.asList("loadMore", "loadMore"), calls);
    }

    @Test
    public void swipeOpensTheRowMenuAndItsButtonReachesTheListener() {
        // Each row menu gets two 60 px items titled by view type and index.
        list.setMenuCreator(new SwipeItemListener() {
            @Override
            public void onSwipeCompleted(SwipeMenu menu) {
                for (int i = 0; i < 2; i++) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setTitle("t" + menu.getType() + i);
                    item.setWidth(60);
                    menu.addMenuItem(item);
                }
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuClickListener() {
            @Override
            public void onSwipeMenuClick(int position, SwipeMenu menu, int index) {
                calls.add("menu " + position + " type " + menu.getType() + " index " + index);
            }
        });
        list.setOnSwipeListener(new SwipeStateListener() {
            @Override
            public void onSwipeStart(int position) {
                calls.add("start " + position);
            }

            @Override
            public void onSwipeEnd(int position) {
                calls.add("end " + position);
            }
        });
        show();
        View row = list.getChildAt(2); // header, then adapter positions 0, 1, ...
        // Child 2 is adapter position 1, an odd row, so its view type is 1; the y lands in the
        // middle of the 100 px row.
        float y = row.getTop() + 50;
        // Swiping 150 px left opens the 120 px menu. With the buttons laid out in the order added,
        // x = width - 30 falls in the rightmost 60 px, which is button index 1.
        float right = list.getWidth() - 30;

        drag(right, y, right - 150, y);
        // The swipe listener reports the adapter position 1, while the item click below reports
        // list position 2.
        assertEquals(Arrays.asList("start 1", "end 1"), calls);
        drag(right, y, right, y); // a tap on the second button
        assertEquals(Arrays.asList("start 1", "end 1", "menu 1 type 1 index 1"), calls);

        drag(right, y, right, y); // closed again: a tap is an item click at list position 2 (header 0)
        assertEquals("item 2", calls.get(3));
    }

    /**
     * Every event shares one down time, so the list sees a single gesture; the up lands on the end
     * point.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        send(time, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            send(time, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        send(time, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list's click comes after a delay
    }

    private void send(long downTime, int action, float x, float y) {
        // Meta state is 0, and recycle returns the event to the pool once the list has handled it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of 100 px; odd rows are view type 1. */
    private static class RowAdapter extends BaseAdapter {

        /**
         * Read by getCount, so changing it and calling notifyDataSetChanged grows the list.
         */
        int count = 10;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // position % 2 gives types 0 and 1, matching getViewTypeCount and showing up in the
            // menu titles.
            return position % 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view is refilled; the fixed 100 px height keeps the pixel coordinates in
            // the drags valid.
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            view.setText("row " + position);
            return view;
        }
    }
}
