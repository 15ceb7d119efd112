package com.fanzhou.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Questions about the running app.
 */
public class QueryUtils {

    /** True in the app's main process (the one named after the package), or when the process is not listed. */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }

    /** No network connection. */
    public static boolean isOffline(Context context) {
        return !HttpUtils.isNetworkAvailable(context);
    }

    /** The context is an activity that is finishing (so results for it are dropped). */
    public static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * The image URL asking the image server for a w x h copy (rw, rh; mode 1 crops to fill, 0
     * fits). An empty URL stays as it is.
     */
    public static String buildImageUrl(String url, int w, int h, int mode) {
        if (url == null || url.length() == 0) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("rw", String.valueOf(w))
                .appendQueryParameter("rh", String.valueOf(h))
                .appendQueryParameter("_mode", String.valueOf(mode))
                .build().toString();
    }

    /** Shows the default image at once, then the image at url when it has loaded. */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        imageView.setImageResource(defaultResId);
        loadImage(context, url, imageView);
    }

    /** Loads the image at url into the view in the background; the view keeps the last url asked. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        imageView.setTag(ImageLoadTask.TAG_KEY, url);
        if (url != null && url.length() > 0) {
            new ImageLoadTask(imageView, url).execute();
        }
    }

    /** The image URL asking for a w x h copy (as buildImageUrl). */
    public static String resizeUrl(String url, int w, int h, int mode) {
        return buildImageUrl(url, w, h, mode);
    }

    /** Copies a file; false when it cannot. */
    public static boolean copyFile(java.io.File from, java.io.File to) {
        try (java.io.InputStream in = new java.io.FileInputStream(from);
             java.io.OutputStream out = new java.io.FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** "?k1=v1&k2=v2..." of the pairs (URL-encoded), or "" for none. */
    public static String buildQuery(String[] keys, Object[] values) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < keys.length; i++) {
            builder.appendQueryParameter(keys[i], String.valueOf(values[i]));
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : "?" + query;
    }

    /** Loads the image at url into the view at width x height, showing placeholder (and error, if not 0). */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error, int width, int height) {
        RequestOptions options = RequestOptions.placeholderOf(placeholder).override(width, height);
        if (error != 0) {
            options = options.error(error);
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
