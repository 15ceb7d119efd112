/*
 * Downloads one image from a URL on a background thread, then puts the decoded bitmap into the
 * target view on the UI thread. A null URL, a failed download or an undecodable stream all yield
 * null; the view then keeps whatever it showed before.
 */
package com.elnoren.mobile.rss.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image and shows it in the view; a failed fetch leaves the view empty.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls[0] == null) {
            return null;
        }
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
