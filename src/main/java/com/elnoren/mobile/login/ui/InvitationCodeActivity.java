package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.elnoren.mobile.R;

/**
 * Entering the invitation code that binds the user to a unit (extras fromWhere, mustBindHome: 1 when the
 * user may not go on without it). A code the server accepts ends the screen with RESULT_OK.
 */
public class InvitationCodeActivity extends Activity {
    EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        codeView = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_submit).setOnClickListener(new InvitationSubmitListener(this));
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getIntExtra("mustBindHome", 0) != 1) {
            super.onBackPressed();
        }
    }
}
