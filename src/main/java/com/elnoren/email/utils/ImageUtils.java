/*
 * Reads only the picture's size first, then decodes it with a power-of-two sample size, so the
 * bitmap in memory stays small.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a picture file (an image attachment) in an ImageView, scaled down to about 200 pixels.
 */
public class ImageUtils {

    public static void loadImage(Context context, ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while halving again would keep both sides at 200 pixels or more.
        // For 1600x1200, the loop stops at 4 (1200/8 is 150), giving 400x300.
        while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, the view keeps the image it already has.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
