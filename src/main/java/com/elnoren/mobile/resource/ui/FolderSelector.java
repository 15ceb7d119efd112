package com.elnoren.mobile.resource.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.elnoren.mobile.R;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the folder a resource goes into: the chooser reports the chosen folder id and, when it
 * closes, that it is done.
 */
public class FolderSelector {

    public interface OnFolderSelectedListener {
        void onSelectedFolderId(long folderId, Resource folder);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    private final Context context;
    OnFolderSelectedListener listener;
    /** The folders shown, the top one (null, cfid 0) first. */
    final List<Resource> folders = new ArrayList<>();

    public FolderSelector(Context context) {
        this.context = context;
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    /** Lists the user's folders to choose from, leaving out the resource that moves and what it holds. */
    public void show(UserInfo user, Resource moving) {
        folders.clear();
        folders.add(null);
        addFolders(user, 0, moving);
        String[] names = new String[folders.size()];
        names[0] = context.getString(R.string.tab_resource);
        for (int i = 1; i < names.length; i++) {
            names[i] = ((FolderInfo) folders.get(i).getContents()).getFolderName();
        }
        new AlertDialog.Builder(context).setTitle(R.string.common_move)
                .setItems(names, new FolderChosenListener(this)).show();
    }

    private void addFolders(UserInfo user, long cfid, Resource moving) {
        for (Resource r : ResourceCollectionStore.getInstance(context).getResources(user.getId(), user.getUnitId(), cfid)) {
            if (r.getContents() instanceof FolderInfo && r.getId() != moving.getId()) {
                folders.add(r);
                addFolders(user, ((FolderInfo) r.getContents()).getCfid(), moving);
            }
        }
    }
}
