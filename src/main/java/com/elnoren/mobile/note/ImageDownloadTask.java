/*
 * Downloads one note image and then its thumbnail (the litimg URL) into the local cache on its own
 * thread, skipping any file already cached. It uses the Context of the owning NoteSyncTask both
 * for connectivity checks and for Glide. It waits on Glide's downloadOnly future and moves the
 * returned file to the path that FileUtils.getCachePath derives from the URL. Connectivity is
 * checked again before the second download, so going offline midway ends the thread before the
 * thumbnail.
 */
package com.elnoren.mobile.note;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.fanzhou.storage.FileUtils;
import com.fanzhou.util.QueryUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

class ImageDownloadTask implements Runnable {

    final NoteSyncTask syncTask;
    final NoteImage img;

    ImageDownloadTask(NoteSyncTask noteSyncTask, NoteImage img) {
        syncTask = noteSyncTask;
        this.img = img;
    }

    @Override
    public void run() {
        try {
            boolean noNetWork = QueryUtils.isOffline(syncTask.context);
            if (noNetWork){
                return;
            }
            String url = img.getImgUrl();
            String path = FileUtils.getCachePath(url);
            File file = new File(path);
            if (!file.isFile()) {
                // Passing Integer.MIN_VALUE as width and height asks Glide for the image at its
                // original size.
                FutureTarget<File> target = Glide.with(syncTask.context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                // get() blocks until the download completes. That is acceptable here because
                // NoteSyncTask.downloadImageAsync runs each task on a new Thread.
                File cacheFile = target.get();
                if (cacheFile != null && cacheFile.isFile()) {
                    // The file must end up at the URL-derived path, because that path is what the
                    // isFile checks here and in NoteSyncTask.resolveImage look for.
                    cacheFile.renameTo(file);
                }
            }
            String litimg = img.getLitimg();
            // When the thumbnail URL is the same as the main URL, the file just cached serves for
            // both, so no second download is made.
            if (url.equals(litimg)) {
                return;
            }
            noNetWork = QueryUtils.isOffline(syncTask.context);
            if (noNetWork){
                return;
            }
            String litimgPath = FileUtils.getCachePath(litimg);
            File litimgFile = new File(litimgPath);
            if (litimgFile.isFile()) {
                return;
            }
            FutureTarget<File> target = Glide.with(syncTask.context).load(litimg).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            File cacheFile = target.get();
            if (cacheFile != null && cacheFile.isFile()) {
                cacheFile.renameTo(litimgFile);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
