package com.elnoren.mobile.group.branch;

import android.app.Activity;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.CloudDiskHelper;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds files of the user's cloud disk to a folder of a group's resources: lists the cloud disk,
 * lets the user tick files, files the ticked ones into the folder.
 */
public class CloudDiskResourceHelper {

    public interface Callback {
        void onStart();

        void onSuccess(Resource parent, List<Resource> added);

        void onFailure(Resource resource, String msg);

        void onReload();
    }

    final Callback callback;
    Activity activity;
    String groupId;
    Resource folder;
    List<Resource> files = new ArrayList<>();
    final CloudDiskHelper dialog = new CloudDiskHelper();

    public CloudDiskResourceHelper(Callback callback) {
        this.callback = callback;
    }

    /** Starts adding to folder of the group owner. */
    public void addResource(Activity activity, String owner, Resource folder) {
        this.activity = activity;
        this.groupId = owner;
        this.folder = folder;
        new CloudDiskTask(this, null).execute();
    }

    /** The cloud disk's files arrived (null: they could not be read). */
    void onFilesLoaded(List<Resource> loaded) {
        if (loaded == null) {
            callback.onFailure(folder, "读取云盘失败");
            return;
        }
        files = loaded;
        List<String> names = new ArrayList<>();
        for (Resource file : files) {
            // Named as the folder's rows name them: an app by its name, other files by their key.
            Object contents = file.getContents();
            names.add(contents instanceof AppInfo ? ((AppInfo) contents).getName() : file.getKey());
        }
        dialog.show(activity, names, new CloudDiskCallback(this));
    }

    void onCloudDiskPositive() {
        List<Resource> picked = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (dialog.getChecked()[i]) {
                picked.add(files.get(i));
            }
        }
        if (!picked.isEmpty()) {
            new CloudDiskTask(this, picked).execute();
        }
    }

    void onCloudDiskNegative() {
        callback.onReload();
    }
}
