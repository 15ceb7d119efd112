package com.elnoren.mobile.scan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * A scanned library code (extra "CaptureIsbn": a book number, a borrowing machine): shows the code.
 */
public class CaptureISBNLoading extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_page);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("CaptureIsbn"));
    }
}
