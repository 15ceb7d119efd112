// Stand-in for the book reader SDK's ReaderEx4Phone activity (not available): it is started with ACTION_VIEW and
// the book file's Uri, and shows the file's name and size.
package com.elnoren.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class ReaderEx4Phone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        Uri uri = getIntent().getData();
        if (uri != null && uri.getPath() != null) {
            File file = new File(uri.getPath());
            view.setText(file.getName() + " (" + file.length() + " 字节)");
        }
        setContentView(view);
    }
}
