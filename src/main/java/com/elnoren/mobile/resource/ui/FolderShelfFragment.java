package com.elnoren.mobile.resource.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user keeps in one folder (argument "cfid", 0 the top), from the local collection;
 * a tap on a folder opens it, a long press on a row offers to delete it or move it into another folder.
 * In account mode (argument "accountMode") deletions go under the signed-in account.
 */
public class FolderShelfFragment extends BaseFragment {

    /** Told of resources taken out of or put into a folder here. */
    public interface OnResourceChangeListener {
        void onResourceRemoved(Resource resource);

        void onResourceAdded(Resource resource);
    }

    Context context;
    SwipeListView listView;
    boolean isAccountMode;
    final List<Resource> resourceList = new ArrayList<>();
    BaseAdapter adapter;
    OnResourceChangeListener resourceChangeListener;
    private View emptyView;
    private long cfid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_shelf, container, false);
        Bundle args = getArguments();
        cfid = args == null ? 0 : args.getLong("cfid", 0);
        isAccountMode = args != null && args.getBoolean("accountMode", false);
        listView = (SwipeListView) view.findViewById(R.id.lv_resource);
        emptyView = view.findViewById(R.id.tv_empty);
        adapter = new ResourceShelfAdapter(context, resourceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShelfItemClickListener(this));
        listView.setOnItemLongClickListener(new ShelfItemLongClickListener(new ItemOperationHandler(this)));
        reloadFolder();
        return view;
    }

    /** Opens a folder of this shelf over it, in the container that holds the shelf. */
    void openFolder(long folderId) {
        if (getParentFragment() instanceof ContainerFragment) {
            ResourceFolderFragment folder = new ResourceFolderFragment();
            Bundle args = new Bundle();
            args.putLong("cfid", folderId);
            args.putBoolean("accountMode", isAccountMode);
            folder.setArguments(args);
            ((ContainerFragment) getParentFragment()).addFragment(folder, true);
        }
    }

    public void setOnResourceChangeListener(OnResourceChangeListener listener) {
        resourceChangeListener = listener;
    }

    UserInfo getCurrentUser() {
        return AccountManager.getInstance(context).getCurrentUser();
    }

    /** A resource was deleted here: the empty note shows when none is left. */
    void onResourceDeleted(Resource r) {
        emptyView.setVisibility(resourceList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Reads this folder's resources again. */
    void reloadFolder() {
        resourceList.clear();
        UserInfo user = getCurrentUser();
        if (user != null) {
            resourceList.addAll(ResourceCollectionStore.getInstance(context).getResources(user.getId(), user.getUnitId(), cfid));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(resourceList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Reads the account's resources again (account mode shows the one folder of this shelf). */
    void reloadAll() {
        reloadFolder();
    }

    @Override
    public void refresh() {
        if (!isViewDestroyed()) {
            reloadFolder();
        }
    }

    /** The row operations of the shelf. */
    class ItemOperationHandler {
        final FolderShelfFragment fragment;

        ItemOperationHandler(FolderShelfFragment fragment) {
            this.fragment = fragment;
        }

        /** Asks whether to delete the resource; yes deletes it. */
        void confirmDelete(Resource r) {
            CustomDialog dialog = new CustomDialog(fragment.context);
            dialog.setMessage(fragment.getString(R.string.resource_delete_confirm));
            dialog.setNegativeButton(fragment.getString(android.R.string.cancel), new DismissDialogListener(this, dialog));
            dialog.setPositiveButton(fragment.getString(android.R.string.ok), new DeleteResourceListener(this, r));
            dialog.show();
        }

        /** Offers the row's operations: delete, move. */
        void showOperations(Resource r) {
            new AlertDialog.Builder(fragment.context)
                    .setItems(new String[]{fragment.getString(R.string.delete), fragment.getString(R.string.common_move)},
                            new ShelfOperationListener(this, r))
                    .show();
        }

        /** Asks for the folder to move the resource into; choosing one moves it. */
        void chooseFolder(Resource r) {
            FolderSelector selector = new FolderSelector(fragment.context);
            selector.setOnFolderSelectedListener(new MoveResourceListener(this, r, fragment.getCurrentUser()));
            selector.show(fragment.getCurrentUser(), r);
        }
    }
}
