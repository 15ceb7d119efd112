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
