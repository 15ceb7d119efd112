package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnoren.mobile.R;

/**
 * A fragment that stacks child fragments in one frame: initFragment adds the first, addFragment the
 * next ones (tagged by their class name), onBack goes back one.
 */
public abstract class ContainerFragment extends BaseFragment {

    protected abstract void initFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.container_frame);
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.container_frame) == null) {
            initFragment();
        }
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        if (addToBackStack) {
            getChildFragmentManager().beginTransaction().replace(R.id.container_frame, fragment, tag)
                    .addToBackStack(tag).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.container_frame, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /** The back key goes back one child while there is one to go back from. */
    @Override
    public boolean shouldHandleBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void handleBack() {
        onBack();
    }

    /** Goes back one child. */
    public void onBack() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
    }
}
