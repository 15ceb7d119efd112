package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ui.MessageListFragment;

/**
 * The launcher: a tab bar over the top-level screens (0 home, 1 messages, 2 resources, 3 groups).
 * A tab shows its fragment once createTab gives one.
 */
public class MainTabActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, FragmentHost {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_resource, R.id.tab_group};

    private final Fragment[] tabs = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.tab_bar);
        tabBar.setOnCheckedChangeListener(this);
        tabBar.check(TAB_IDS[0]);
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
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        if (tabs[index] != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, tabs[index]).commitAllowingStateLoss();
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new MessageListFragment();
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
