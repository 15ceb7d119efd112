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

    /** "?k1=v1&k2=v2..." of the pairs (URL-encoded), or "" for none. */
    public static String buildQuery(String[] keys, Object[] values) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < keys.length; i++) {
            builder.appendQueryParameter(keys[i], String.valueOf(values[i]));
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : "?" + query;
    }
}
