package com.fanzhou.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;
import android.widget.ImageView;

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

    /** Shows the default image, then the one at url once it is fetched (in the background). */
    public static void loadImage(Context context, String url, ImageView view, int defaultResId) {
        view.setImageResource(defaultResId);
        if (url != null && url.startsWith("http")) {
            new ImageLoadTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }
}
