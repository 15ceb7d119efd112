package com.elnoren.mobile.resource.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elnoren.core.FragmentHost;

/**
 * The screen of the home search (NewHomeSearchFragment).
 */
public class HomeSearchActivity extends FragmentActivity implements FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NewHomeSearchFragment()).commit();
        }
    }

    /** The search's editors are started by this activity; their results go to the search. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
    }

    /** Shows the intent's Fragment class (its extras as arguments) over the search; back returns to it. */
    @Override
    public void startFragment(Intent intent) {
        Fragment fragment = Fragment.instantiate(this, intent.getComponent().getClassName(), intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
