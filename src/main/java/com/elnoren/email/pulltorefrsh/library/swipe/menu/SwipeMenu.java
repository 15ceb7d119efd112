package com.elnoren.email.pulltorefrsh.library.swipe.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, for rows of one adapter view type.
 */
public class SwipeMenu {

    private final int type;
    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
