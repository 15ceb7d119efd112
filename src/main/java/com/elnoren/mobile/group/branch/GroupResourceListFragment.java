/*
 * Shows the resources of one folder of a group as a RecyclerView list and starts loading them as
 * soon as the view is created. The group and folder come in as parcelable arguments. The folder's
 * cfid, read through FolderHelper, chooses the request URL and is also used as the loader id, so
 * results for any other id are ignored. Parsing and level filtering happen off the main thread in
 * ResourceLevelFilterListener; then handleResult refills the shared list and switches the empty or
 * reload view. Item taps go to ResourceItemActionListener, and reload taps call loadResources
 * again.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupResourceListFragment extends Fragment {
    /**
     * Backing list given to the adapter. It is cleared and refilled in place, so the adapter keeps
     * working on the same list object.
     */
    List<Resource> resources = new ArrayList<>();

    Group group;
    Resource folder;
    private RecyclerView recyclerView;
    View loadingView;
    private View reloadView;
    private TextView emptyView;
    ResourceAdapter adapter;
    /**
     * ResourceItemActionListener uses this to open every resource whose catalog id does not match
     * the value it checks.
     */
    com.elnoren.mobile.resource.ResourceOpener resourceHelper;
    UserInfo user;

    public static GroupResourceListFragment newInstance(Bundle args) {
        GroupResourceListFragment fragment = new GroupResourceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, and group is dereferenced in initViews. Callers
        // should therefore create this fragment with newInstance and a bundle that holds a group.
        user = AccountManager.getInstance(getActivity()).getCurrentUser();
        Bundle args = getArguments();
        group = args.getParcelable("group");
        folder = args.getParcelable("folder");
        View view = inflater.inflate(R.layout.fragment_group_resource_list, container, false);
        resourceHelper = new com.elnoren.mobile.resource.ResourceOpener(getActivity());
        initViews(view);
        // initViews must run first, because loadResources uses loadingView and reloadView, which
        // initViews assigns.
        loadResources();
        return view;
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_resource);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ResourceAdapter(getActivity(), resources);
        adapter.setResourceActionListener(new ResourceItemActionListener(this));
        recyclerView.setAdapter(adapter);

        loadingView = rootView.findViewById(R.id.loading_transparent);
        reloadView = rootView.findViewById(R.id.reload);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        //过滤有创建权限
        if (group.getGroupAuth().getAddDataFolder() == 1) {
            emptyView.setText(R.string.resource_collection_empty_tip);
        } else {
            emptyView.setText("暂无资料");
        }
    }

    public void loadResources() {
        Bundle loaderArgs = new Bundle();
        String apiUrl = "";
        // A cfid of -1 selects the typed list URL with type 2; any other cfid uses the plain list
        // URL.
        if (FolderHelper.getFolderInfo(folder).getCfid() == -1) {
            apiUrl = ApiUrls.getResourceListUrlWithType(1, group.getId(), FolderHelper.getFolderInfo(folder).getCfid(), 2);
        } else {
            apiUrl = ApiUrls.getResourceListUrl(1, group.getId(), FolderHelper.getFolderInfo(folder).getCfid());
        }

        loaderArgs.putString("apiUrl", apiUrl);
        // Destroying the loader with this id first makes the initLoader call below build a new
        // DataLoader with the new URL. Without it, the finished loader and its cached result would
        // be reused.
        getLoaderManager().destroyLoader((int) FolderHelper.getFolderInfo(folder).getCfid());
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        // Clears the reload listener while the load runs, so a stale tap cannot start a second
        // load.
        reloadView.setOnClickListener(null);
        getLoaderManager().initLoader((int) FolderHelper.getFolderInfo(folder).getCfid(), loaderArgs, new ResourceLoaderCallbacks());
    }

    private void handleResult(Result result) {
        // Status 1 means success. The data is the list that was already parsed and filtered in the
        // background listener.
        if (result.getStatus() == 1) {
            //加载成功
            resources.clear();
            resources.addAll((List<Resource>) result.getData());
            adapter.notifyDataSetChanged();
            if(resources.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // On failure the current list is kept and the reload view is shown. Tapping it calls
            // loadResources again. The empty view's visibility is left unchanged.
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ReloadClickListener(this));
        }
    }

    public Resource getFolder() {
        return folder;
    }

    private final class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            // Returns null for any id other than the current folder's cfid. Only the matching id
            // gets a DataLoader with the background filter attached.
            if (id == (int) FolderHelper.getFolderInfo(folder).getCfid()) {
                loader = new DataLoader(getActivity(), args);
                loader.setOnCompleteListener(loadCompleteListener);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // The loader is destroyed once its result arrives, so the next loadResources always
            // sends a new request. The loading view is hidden even when the id no longer matches.
            getLoaderManager().destroyLoader(loaderId);

            loadingView.setVisibility(View.GONE);

            // The result is applied only if the loader id still equals the current folder's cfid.
            if (loaderId == FolderHelper.getFolderInfo(folder).getCfid()) {
                handleResult(result);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    /**
     * Created with the fragment and shared by every loader it creates.
     */
    private final DataLoader.OnCompleteListener loadCompleteListener = new ResourceLevelFilterListener(this);
}
