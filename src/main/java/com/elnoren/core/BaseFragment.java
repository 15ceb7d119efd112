package com.elnoren.core;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The app's fragment base: the host tells it when it is shown or hidden (onShow, onHide), a fragment
 * may refresh itself on request (refresh) or when it comes into view (onVisible).
 */
public class BaseFragment extends Fragment {
    protected Context context;
    private boolean viewDestroyed = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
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
}
