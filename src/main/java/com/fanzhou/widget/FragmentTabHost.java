package com.fanzhou.widget;

/**
 * The tab host's contract with the screens of its tabs.
 */
public class FragmentTabHost {

    /** A tab's screen, told when its tab is left or tapped again. */
    public interface TabListener {
        void onTabUnselected();

        void onTabReselected();
    }
}
