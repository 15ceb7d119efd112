package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * A user's profile (extra uid, the user's id as a String). The profile service is not part of this
 * app's code; the screen names the user.
 */
public class LoginInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getString(R.string.note_user_profile, getIntent().getStringExtra("uid")));
        setContentView(name);
    }
}
