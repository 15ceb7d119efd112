package com.elnoren.mobile.webapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * A screen of its own for a web page: hosts a WebAppViewerFragment made from the extra "webViewerParams",
 * gives it the back key and the results of the screens it starts.
 */
public class WebAppViewerActivity extends FragmentActivity {
    private WebAppViewerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_app_viewer);
        fragment = (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(R.id.webViewerContainer);
        if (fragment == null) {
            WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
            fragment = WebAppViewerFragment.createWith(params);
            getSupportFragmentManager().beginTransaction().add(R.id.webViewerContainer, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.isAdded() && fragment.shouldHandleBack()) {
            fragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page's handlers start screens from this activity; results of the fragment's own requests
        // (fragment index in the upper bits) reach it through FragmentActivity already.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
