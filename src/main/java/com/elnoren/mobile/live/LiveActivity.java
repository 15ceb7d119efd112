package com.elnoren.mobile.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.R;

/**
 * The screen of a live stream (extra "live_params", a LiveParams): the video area with the stream's chat
 * (LiveCximFragment) under it. A tap on the video closes the chat's emoji panel and keyboard.
 */
public class LiveActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        findViewById(R.id.live_video).setOnClickListener(new VideoAreaClickListener());
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("live_params", getIntent().getParcelableExtra("live_params"));
            LiveCximFragment fragment = new LiveCximFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.live_chat_container, fragment).commit();
        }
    }
}
