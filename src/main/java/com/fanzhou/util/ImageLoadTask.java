/*
 * Downloads one image URL off the main thread and decodes the response into a bitmap. Back on the
 * main thread it sets the bitmap into the ImageView only if the view's tag under TAG_KEY still
 * equals this URL. The caller must set that tag before running the task. A later request for the
 * same view then makes earlier, slower downloads drop their result.
 */
package com.fanzhou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image and shows it in its view, unless the view was asked for another URL since.
 */
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    static final int TAG_KEY = com.elnoren.mobile.R.id.image_url_tag;
    private final ImageView imageView;
    private final String url;

    ImageLoadTask(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream in = null;
            try {
                in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a connection or decode error, gives null, which onPostExecute
            // ignores, so the view keeps its image.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && url.equals(imageView.getTag(TAG_KEY))) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
