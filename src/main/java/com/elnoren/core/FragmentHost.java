package com.elnoren.core;

import android.content.Intent;

/**
 * An activity that shows fragments: the intent's component names the Fragment class, its extras
 * become the fragment's arguments.
 */
public interface FragmentHost {
    void startFragment(Intent intent);
}
