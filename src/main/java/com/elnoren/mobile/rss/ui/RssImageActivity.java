/*
 * Builds a black ImageView in code that fills the window and keeps the image's aspect ratio. A tap
 * on it finishes the activity, and an ImageLoadTask loads the "imgUrl" intent extra into it.
 */
package com.elnoren.mobile.rss.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one image full screen (extra "imgUrl"); a tap closes it.
 */
public class RssImageActivity extends Activity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new CloseClickListener(this));
        setContentView(imageView);
        // The view is shown empty first. The image appears once the background load finishes, or
        // never if the extra is missing.
        new ImageLoadTask(imageView).execute(getIntent().getStringExtra("imgUrl"));
    }
}
