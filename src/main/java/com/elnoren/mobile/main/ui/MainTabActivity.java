package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ui.MessageListFragment;
import com.elnoren.mobile.main.Model.BackTopEvent;
import com.elnoren.mobile.resource.home.HomeFragment;
import com.elnoren.mobile.resource.home.HomeGroupFragment;
import com.elnoren.mobile.resource.ui.ResourceTabsFragment;
import com.fanzhou.widget.FragmentTabHost;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: a tab bar over the top-level screens (0 home, 1 messages, 2 resources, 3 groups).
 * A tab shows its fragment once createTab gives one.
 */
public class MainTabActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, FragmentHost {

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
        // Tabs restored with the saved state are taken back (hidden) rather than added again.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (tabs[i] != null) {
                    transaction.hide(tabs[i]);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        // A new-message notification's tap (extra "emMessage", ChatManager's launch intent) opens on the messages tab.
        tabBar.check(TAB_IDS[getIntent().getSerializableExtra("emMessage") != null ? 1 : 0]);
        tabBeforeClick = shownTab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(new TabClickListener(this, i));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that names a tab (extra "tab", as ResourceLauncher sends) shows that tab.
        if (intent.hasExtra("tab")) {
            ((RadioGroup) findViewById(R.id.tab_bar)).check(TAB_IDS[intent.getIntExtra("tab", 0)]);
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
            // The tabs stay added (their work goes on while hidden); the shown one is swapped.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (shownTab >= 0) {
                transaction.hide(tabs[shownTab]);
            }
            if (shownBefore) {
                transaction.show(tabs[index]);
            } else {
                transaction.add(R.id.tab_content, tabs[index], "tab" + index);
            }
            transaction.commitNowAllowingStateLoss();
            shownTab = index;
            // A tab's first showing loads it as it is created; a later one tells it that it is shown again.
            if (shownBefore && tabs[index] instanceof BaseFragment && tabs[index].getView() != null) {
                ((BaseFragment) tabs[index]).onShow();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start their screens through this activity: a result of such a request (not one a
        // fragment started itself, whose code carries the fragment's index) is handed on to the shown tab.
        if (shownTab >= 0 && tabs[shownTab] != null && (requestCode & 0xffff0000) == 0) {
            tabs[shownTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = shownTab >= 0 ? tabs[shownTab] : null;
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
            case 3:
                return HomeGroupFragment.newInstance();
            default:
                return null;
        }
    }

    /** Shows the intent's Fragment class (its extras as arguments) over the tab; back returns to the tab. */
    @Override
    public void startFragment(Intent intent) {
        Fragment fragment = Fragment.instantiate(this, intent.getComponent().getClassName(), intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
