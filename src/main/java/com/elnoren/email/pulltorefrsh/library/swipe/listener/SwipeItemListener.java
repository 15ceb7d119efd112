package com.elnoren.email.pulltorefrsh.library.swipe.listener;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;

/**
 * Menu creator: fills the menu of a new row with its items. The menu's type is the adapter's view
 * type of that row, so rows of one type share one kind of menu.
 */
public interface SwipeItemListener {

    void onSwipeCompleted(SwipeMenu menu);
}
