/*
 * Helpers that find audio files on external storage and format millisecond durations as text.
 * scanAudioFiles reports the start synchronously, then asks the media scanner to scan the storage
 * root for audio/mpeg. When that scan completes, MediaScanListener queries MediaStore on a
 * background thread.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioUtils {

    public interface ScanCallback {
        void onScanStarted();

        void onScanFinished(List<Audio> audios);
    }

    public static void scanAudioFiles(Context context, ScanCallback callback) {
        if (callback != null) {
            callback.onScanStarted();
        }
        // The application context is what the listener keeps, so the later query does not hold the
        // caller's context.
        Context appContext = context.getApplicationContext();

        MediaScannerConnection.scanFile(
                context,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()},
                new String[]{"audio/mpeg"},
                new MediaScanListener(appContext, callback)
        );
    }


    public static String formatDuration(long duration) {
        // Minutes and seconds subtract the whole larger units. For 3725000 ms that gives 1 h,
        // 62-60=2 min and 3725-3720=5 s, so "01:02:05". Hours do not wrap at 24.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    public static String trimZeroHours(String duration) {
        // Removes the first "00:" found anywhere in the string; for example "00:03:15" becomes
        // "03:15".
        return duration.replaceFirst("00:", "");
    }

    public static String[] trimZeroHoursAll(String... durations) {
        String[] result = new String[durations.length];

        // Trims only when every duration starts with "00:". Otherwise each slot of the returned
        // array stays null, and empty input yields an empty array.
        boolean trimValid = true;
        for (String duration : durations) {
            if (duration.indexOf("00:") != 0) {
                trimValid = false;
                break;
            }
        }

        if (trimValid) {
            for (int i = 0; i < durations.length; i++) {
                result[i] = trimZeroHours(durations[i]);
            }
        }

        return result;
    }

}
