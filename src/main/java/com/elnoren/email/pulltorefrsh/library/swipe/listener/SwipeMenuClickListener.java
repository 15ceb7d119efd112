package com.elnoren.email.pulltorefrsh.library.swipe.listener;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;

/**
 * Told when an item of an open swipe menu is tapped: the row's adapter position (headers not
 * counted), the row's menu and the item's index in the order the creator added it.
 */
public interface SwipeMenuClickListener {

    void onSwipeMenuClick(int position, SwipeMenu menu, int index);
}
