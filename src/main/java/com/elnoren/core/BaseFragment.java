package com.elnoren.core;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's fragments: keeps the host activity and lets the host ask whether the fragment takes the
 * back key.
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    /** True when handleBack should run instead of the host's own back. */
    public boolean shouldHandleBack() {
        return false;
    }

    public void handleBack() {
    }
}
