/*
 * A container fragment for a tab whose first child is a ResourceContentFragment, which receives
 * this fragment's arguments. When the tab is reselected, or when a back press leaves exactly one
 * child back stack entry, it refreshes the ResourceFolderFragment found by its class-name tag. It
 * does so only if that fragment is present and is a BaseFragment.
 */
package com.elnoren.mobile.resource.ui;

import android.support.v4.app.Fragment;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.fanzhou.widget.FragmentTabHost;

public class ResourceTabsFragment extends ContainerFragment  implements FragmentTabHost.TabListener {
    private ResourceContentFragment contentFragment;		// 第一个fragment

    public ResourceContentFragment getContentFragment(){
        return contentFragment;
    }

    @Override
    protected void initFragment() {
        contentFragment = new ResourceContentFragment();
        contentFragment.setArguments(getArguments());
        addFragment(contentFragment,false);// 初始化添加第一个fragment
    }

    @Override
    public void onTabUnselected() {
    }

    @Override
    public void onTabReselected() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ResourceFolderFragment.class.getName());
        if (fragment == null || !(fragment instanceof BaseFragment)) {

        } else {
            ((BaseFragment) fragment).refresh();
        }
    }

    @Override
    public void onBack() {
        super.onBack();
        // The count is read after super.onBack() has run, so it sees whatever that call left on
        // the child back stack.
        if(getChildFragmentManager().getBackStackEntryCount() == 1) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(ResourceFolderFragment.class.getName());
            if (fragment == null || !(fragment instanceof BaseFragment)) {

            } else {
                ((BaseFragment) fragment).refresh();
            }
        }
    }
}
