package com.elnoren.core;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The app's base fragment: keeps its activity once attached and looks views up without casts.
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
