package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.widget.SwipeListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user subscribed to (the top folder of the local collection), with a back button,
 * a reload button and a long press that asks to remove a resource.
 */
public class MyAndFriendsSubDataFragment extends BaseFragment {

    /** Told of subscriptions added, cancelled or removed here. */
    public interface OnCollectionListener {
        void onResourceAdded(Resource resource);

        void onResourceUnsubscribed(Resource resource);

        void onResourceRemoved(Resource resource, boolean creatorIsMe);
    }

    Context context;
    View loadingView;
    BaseAdapter adapter;
    SwipeListView listView;
    final List<Resource> resources = new ArrayList<>();
    OnCollectionListener collectionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_shelf, container, false);
        loadingView = view.findViewById(R.id.loading);
        listView = (SwipeListView) view.findViewById(R.id.lv_resource);
        adapter = new ResourceShelfAdapter(context, resources);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new SubDataLongClickListener(new ResourceItemHandler(this)));
        view.findViewById(R.id.btnLeft).setOnClickListener(new LeftButtonClickListener(this));
        view.findViewById(R.id.btnRight).setOnClickListener(new RightButtonClickListener(this));
        view.findViewById(R.id.tv_empty).setOnClickListener(new ReloadClickListener(this));
        reloadData();
        return view;
    }

    public void setCollectionListener(OnCollectionListener listener) {
        collectionListener = listener;
    }

    /** Back: leaves the screen. */
    void onLeftButtonClick() {
        getActivity().onBackPressed();
    }

    /** The right button reads the list again. */
    void onRightButtonClick() {
        reloadData();
    }

    void onReloadClick() {
        reloadData();
    }

    /** Reads the user's subscriptions from the local collection. */
    void reloadData() {
        loadingView.setVisibility(View.VISIBLE);
        resources.clear();
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (user != null) {
            resources.addAll(ResourceCollectionStore.getInstance(context).getResources(user.getId(), user.getUnitId(), 0));
        }
        refreshView();
    }

    void refreshView() {
        loadingView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Clears the local chat of the resource with this key (its conversation id). */
    void ChatRemoveInstanceClear(String cataid, String key) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(key);
        if (conversation != null) {
            conversation.clear();
        }
    }

    /** Row operations on the subscriptions. */
    class ResourceItemHandler {
        final MyAndFriendsSubDataFragment fragment;

        ResourceItemHandler(MyAndFriendsSubDataFragment fragment) {
            this.fragment = fragment;
        }

        /** Asks whether to remove the resource at position; yes removes it and clears its chats. */
        void confirmRemove(int position) {
            CustomDialog dialog = new CustomDialog(fragment.context);
            dialog.setMessage(fragment.getString(R.string.resource_delete_confirm));
            dialog.setNegativeButton(fragment.getString(android.R.string.cancel), new CancelDialogListener(this, dialog));
            dialog.setPositiveButton(fragment.getString(android.R.string.ok),
                    new RemoveResourceConfirmListener(this, position, fragment.resources.get(position)));
            dialog.show();
        }
    }

    /** The subscription requests' view of the screen. */
    class SubscriptionHandler {
        final MyAndFriendsSubDataFragment fragment;

        SubscriptionHandler(MyAndFriendsSubDataFragment fragment) {
            this.fragment = fragment;
        }
    }
}
