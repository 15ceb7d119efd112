package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's fragments: keeps the host activity and lets the host ask whether the fragment takes the
 * back key.
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity hostActivity;
    public Context hostContext;
    protected FragmentActivity activity;
    protected Context context;
    private boolean viewDestroyed = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
        hostContext = activity;
        this.activity = (FragmentActivity) activity;
        context = activity;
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /** The host shows this fragment. */
    public void onShow() {
        onVisible();
    }

    /** The host hides this fragment. */
    public void onHide() {
    }

    /** The fragment comes into view. */
    public void onVisible() {
    }

    /** Reloads what the fragment shows. */
    public void refresh() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
