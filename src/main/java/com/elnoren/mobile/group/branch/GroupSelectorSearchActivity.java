package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * Searching groups by name inside the picker (the picker's extras, with from 1); the choice goes
 * back through GroupSelectionStore.
 */
public class GroupSelectorSearchActivity extends FragmentActivity {
    GroupSelectFragment selectFragment;
    TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_selector_search);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new SearchConfirmClickListener(this));
        // A search restored with the saved state keeps its restored fragment.
        GroupSelectFragment restored = (GroupSelectFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        selectFragment = restored != null ? restored : GroupSelectFragment.newInstance(getIntent().getExtras());
        selectFragment.setSelectionListener(new SelectionCountUpdater(this));
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, selectFragment).commitNow();
        }
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new GroupSearchTextWatcher(this));
    }

    @Override
    public void onBackPressed() {
        selectFragment.finishSelection(false);
    }
}
