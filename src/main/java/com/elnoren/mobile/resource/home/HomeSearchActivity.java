package com.elnoren.mobile.resource.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The screen of the home search (NewHomeSearchFragment).
 */
public class HomeSearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NewHomeSearchFragment()).commit();
        }
    }
}
