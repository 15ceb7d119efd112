package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.R;

/**
 * The group picker (GroupSelectFragment's arguments as extras). The caller opens a
 * GroupSelectionStore session first to receive the choice. Back and the results of the screens
 * the picker starts are handed to the picker.
 */
public class GroupSelectActivity extends FragmentActivity {
    private GroupSelectFragment selectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_resource);
        findViewById(R.id.tv_title).setVisibility(android.view.View.GONE);
        // A picker restored with the saved state keeps its restored fragment.
        selectFragment = (GroupSelectFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (selectFragment == null) {
            selectFragment = GroupSelectFragment.newInstance(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, selectFragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        selectFragment.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectFragment.onActivityResult(requestCode, resultCode, data);
    }
}
