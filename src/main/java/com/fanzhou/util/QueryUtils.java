package com.fanzhou.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;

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

    /** The query "?name=value&..." of the names and values (each value as its text), encoded for a URL. */
    public static String buildQuery(String[] names, Object[] values) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < names.length; i++) {
            builder.appendQueryParameter(names[i], String.valueOf(values[i]));
        }
        return "?" + builder.build().getEncodedQuery();
    }
}
