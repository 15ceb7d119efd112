package com.elnoren.core;

import android.support.v4.app.Fragment;

/**
 * A screen part that shows further fragments through a helper its host hands it.
 */
public interface FragmentHelperHost {

    /** Shows a fragment in the host. */
    interface FragmentHelper {
        void showFragment(Fragment fragment);

        void showFragment(Fragment fragment, boolean autoSwitch);
    }

    void setFragmentHelper(FragmentHelper fragmentHelper);
}
