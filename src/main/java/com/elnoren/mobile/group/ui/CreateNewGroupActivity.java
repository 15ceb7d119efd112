package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.elnoren.mobile.R;

/**
 * Creating a group (extra "folderid": the folder it goes into, "0" the top); a name the server takes
 * ends the screen with RESULT_OK.
 */
public class CreateNewGroupActivity extends Activity {
    EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_editor);
        nameView = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_save).setOnClickListener(new GroupCreateListener(this));
    }
}
