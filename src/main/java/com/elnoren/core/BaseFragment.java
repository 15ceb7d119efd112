package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's fragments: keeps the host activity and lets the host ask whether the fragment takes the
 * back key.
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity hostActivity;
    public Context hostContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
        hostContext = activity;
    }

    /** True when handleBack should run instead of the host's own back. */
    public boolean shouldHandleBack() {
        return false;
    }

    public void handleBack() {
    }

    /** The host forwards its back key here. */
    public void onBackPressed() {
    }

    /** True while the fragment cannot take work: not attached, being removed, or its host closing. */
    public boolean isBusy() {
        return getActivity() == null || isRemoving() || getActivity().isFinishing();
    }

    /** True once the host is gone or closing. */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
