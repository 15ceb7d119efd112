package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ui.MessageListFragment;
import com.elnoren.mobile.main.Model.BackTopEvent;
import com.elnoren.mobile.resource.home.HomeFragment;
import com.elnoren.mobile.resource.ui.ResourceTabsFragment;
import com.fanzhou.widget.FragmentTabHost;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: a tab bar over the top-level screens (0 home, 1 messages, 2 resources, 3 groups).
 * A tab shows its fragment once createTab gives one.
 */
public class MainTabActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_resource, R.id.tab_group};

    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private int shownTab = -1;
    private int tabBeforeClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.tab_bar);
        tabBar.setOnCheckedChangeListener(this);
        tabBar.check(TAB_IDS[0]);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * A tap on the tab bar (after its check change): a tap on the tab that was already shown tells that
     * tab's screen (TabListener) and posts BackTopEvent, so the screen goes back to its top.
     */
    void onTabClicked(int index) {
        if (index == tabBeforeClick && index == shownTab) {
            if (tabs[index] instanceof FragmentTabHost.TabListener) {
                ((FragmentTabHost.TabListener) tabs[index]).onTabReselected();
            }
            EventBus.getDefault().post(new BackTopEvent(index));
        }
        tabBeforeClick = shownTab;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    void showTab(int index) {
        if (index == shownTab) {
            return;
        }
        boolean shownBefore = tabs[index] != null;
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        if (tabs[index] != null) {
            if (shownTab >= 0 && tabs[shownTab] instanceof BaseFragment) {
                ((BaseFragment) tabs[shownTab]).onHide();
            }
            if (shownTab >= 0 && tabs[shownTab] instanceof FragmentTabHost.TabListener) {
                ((FragmentTabHost.TabListener) tabs[shownTab]).onTabUnselected();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, tabs[index]).commitNowAllowingStateLoss();
            shownTab = index;
            // A tab's first showing loads it as it is created; a later one tells it that it is shown again.
            if (shownBefore && tabs[index] instanceof BaseFragment) {
                ((BaseFragment) tabs[index]).onShow();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.tab_content);
        if (shown instanceof BaseFragment && ((BaseFragment) shown).shouldHandleBack()) {
            ((BaseFragment) shown).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return new MessageListFragment();
            case 2:
                return new ResourceTabsFragment();
            default:
                return null;
        }
    }
}
