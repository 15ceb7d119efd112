package com.elnoren.mobile.main.Model;

/**
 * EventBus event: the tab of this index was tapped again, its screen goes back to its top.
 */
public class BackTopEvent {
    private final int tabIndex;

    public BackTopEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
