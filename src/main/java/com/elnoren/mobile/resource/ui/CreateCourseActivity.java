package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.elnoren.mobile.R;

/**
 * Creating a course: a name the server takes ends the screen with RESULT_OK.
 */
public class CreateCourseActivity extends Activity {
    EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_editor);
        nameView = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_save).setOnClickListener(new CourseCreateListener(this));
    }
}
