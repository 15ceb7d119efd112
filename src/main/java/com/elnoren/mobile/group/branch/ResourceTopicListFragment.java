/*
 * Builds a group's page from the "group" argument: it fills the header and tab strip, then asks
 * the server for fresh group info and for the resource tabs. Every request goes through load(),
 * which restarts the loader under a fixed id, so a repeated request replaces the earlier one.
 * Every result comes back to onLoaded(), which dispatches on that id. New info replaces the group
 * and redraws the page, tab data is posted to the pager, a successful leave reloads the group list
 * and closes the activity, and a successful picture switch is broadcast through
 * GroupShowPicHelper. The topics page, topicRefresher, shares this page's group reference and is
 * reassigned whenever new info arrives.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupImage;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.ApplyGroupHelper;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.ui.JoinGroupHelper;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.loader.Result;
import com.fanzhou.widget.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's page (argument "group"): its picture, name and counts, joining (or applying to join)
 * and leaving, then tabs over its topics and its resource folders. Members post topics from the
 * topics tab and add files of their cloud disk from a resource tab.
 */
public class ResourceTopicListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Loader ids that load() passes and onLoaded() matches. Each kind of request has its own id,
     * so destroying and recreating one loader never cancels another kind still in flight.
     */
    static final int LOADER_INFO = 12177;
    static final int LOADER_TABS = 12178;
    static final int LOADER_QUIT = 12180;
    static final int LOADER_SHOW_PIC = 12181;

    Activity activity;
    /**
     * Replaced whole by each successful info load; topicRefresher.group must be reassigned along
     * with it, as onLoaded does, or the topics page keeps the old object.
     */
    Group group;
    UserAuth userAuth;
    String eventGroupId;
    String resourceOwner;
    View tabContainer;
    View tabDivider;
    View loadingView;
    TextView joinButton;
    TextView leftButton;
    ViewPager viewPager;
    GroupPagerAdapter pagerAdapter;
    GroupTopicFragment topicRefresher;
    CloudDiskResourceHelper resourceAddHelper;
    private GroupAvatar logoView;
    private TextView nameView;
    private TextView infoView;
    private LinearLayout tabStrip;
    private View reloadView;
    /**
     * The showPic value last asked of the server (0 or 1). It is stored so that onLoaded can
     * broadcast it once the switch succeeds.
     */
    private int requestedShowPic;
    /**
     * Held in a final field so that the same instance registered in onCreateView is the one
     * removed in onDestroyView.
     */
    private final ShowPicCallback showPicCallback = new ShowPicCallback(this);

    public static ResourceTopicListFragment newInstance(Bundle args) {
        ResourceTopicListFragment fragment = new ResourceTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The group argument is required; without it this fails at getId on the next line.
        group = getArguments().getParcelable("group");
        eventGroupId = group.getId();
        resourceOwner = group.getId();
        View root = inflater.inflate(R.layout.fragment_resource_topic_list, container, false);
        logoView = (GroupAvatar) root.findViewById(R.id.ga_logo);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        infoView = (TextView) root.findViewById(R.id.tv_info);
        joinButton = (TextView) root.findViewById(R.id.tv_join);
        leftButton = (TextView) root.findViewById(R.id.tv_left);
        tabContainer = root.findViewById(R.id.hsv_tabs);
        tabStrip = (LinearLayout) root.findViewById(R.id.ll_tabs);
        tabDivider = root.findViewById(R.id.v_tab_divider);
        viewPager = (ViewPager) root.findViewById(R.id.vp_pages);
        loadingView = root.findViewById(R.id.loading_transparent);
        reloadView = root.findViewById(R.id.reload);

        joinButton.setOnClickListener(this);
        leftButton.setOnClickListener(new TopicActionClickListener(this));
        logoView.setOnLongClickListener(new ImageLongClickListener(this));
        reloadView.setOnClickListener(new TopicRefreshClickListener(this));
        resourceAddHelper = new CloudDiskResourceHelper(new ResourceLoadCallback2(this));

        // The topics page is created here, not looked up, and given this page, the group and
        // callbacks for user rights and tab hiding. The pager adapter then receives it as the
        // first page.
        topicRefresher = new GroupTopicFragment();
        topicRefresher.group = group;
        topicRefresher.page = this;
        topicRefresher.userAuthListener = new UserAuthCallback(this);
        topicRefresher.hideTabsListener = new TopicPanelHideCallback(this);
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager(), group, topicRefresher);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TopicPageChangeListener(this));
        // Draws tabs for the pages the adapter already has, before any server answer;
        // showTabResources redraws them once the tabs arrive.
        showTabs();
        GroupShowPicHelper.addListener(showPicCallback);
        // Draws from the group passed in, so the header shows at once; loadGroupInfo and loadTabs
        // then refresh it from the server.
        updateViews();
        loadGroupInfo();
        loadTabs();
        return root;
    }

    @Override
    public void onDestroyView() {
        GroupShowPicHelper.removeListener(showPicCallback);
        super.onDestroyView();
    }

    /** Name, counts, picture and the buttons as the group and the user's rights now stand. */
    void updateViews() {
        nameView.setText(group.getName());
        infoView.setText(group.getMem_count() + "人 · " + group.getTopic_Count() + "话题");
        // status_join 1 means the user is a member. Otherwise check 1 means joining needs approval
        // ("申请加入"), and any other value means a direct join. onClick branches on the same two
        // fields, so the label and the action always agree.
        boolean member = group.getStatus_join() == 1;
        if (member) {
            joinButton.setText("退出小组");
        } else if (group.getCheck() == 1) {
            joinButton.setText("申请加入");
        } else {
            joinButton.setText("加入小组");
        }
        // Members post topics.
        if (viewPager.getCurrentItem() == 0) {
            leftButton.setVisibility(member ? View.VISIBLE : View.GONE);
        }
        updateShowPic();
    }

    /** The group's picture when it is switched on, else the plain group icon. */
    void updateShowPic() {
        // Both conditions are needed: showPic 1 with a null logo still falls back to the plain
        // icon.
        if (group.getShowPic() == 1 && group.getLogo_img() != null) {
            logoView.setImage(group.getLogo_img().getLitimg());
        } else {
            logoView.setImageResource(R.drawable.ic_group_head_item);
        }
    }

    @Override
    public void onClick(View v) {
        // The join button asks for confirmation only when leaving. Applying and joining start at
        // once through their helpers, whose callbacks report back to this page.
        if (v == joinButton) {
            if (group.getStatus_join() == 1) {
                new AlertDialog.Builder(activity).setMessage("确定退出该小组吗？")
                        .setPositiveButton("退出", new ConfirmClickListener(this))
                        .setNegativeButton("取消", null)
                        .show();
            } else if (group.getCheck() == 1) {
                new ApplyGroupHelper().apply(activity, group, new ApplyGroupCallback(this));
            } else {
                new JoinGroupHelper().join(activity, group, new JoinGroupCallback(this));
            }
        } else if (v == leftButton) {
            onActionClick();
        }
    }

    /** The topics tab's button: write a new topic. */
    void onActionClick() {
        InputDialog dialog = new InputDialog(activity, "发表话题");
        dialog.setOnInputListener(new TopicInputCallback(this, dialog));
        dialog.show();
    }

    void onTopicInput(String text) {
        // Input that is empty or only whitespace posts nothing; otherwise the untrimmed text is
        // sent.
        if (text.trim().length() > 0) {
            new TopicPostTask(this, text, new TopicTaskCallback(this)).execute();
        }
    }

    /** Leaving the group, confirmed. */
    void onDialogConfirm() {
        load(LOADER_QUIT, ApiUrls.getQuitGroupUrl(ApiUrls.getCurrentUid(activity), group.getId()));
    }

    /** A long press on the picture switches it on or off; null keeps the group's own picture. */
    void changeGroupImage(GroupImage image) {
        // Flips the current setting: showPic 1 requests 0, and any other value requests 1. The
        // requested value is kept because onLoaded broadcasts it after success.
        requestedShowPic = group.getShowPic() == 1 ? 0 : 1;
        load(LOADER_SHOW_PIC, ApiUrls.getGroupShowPicUrl(group.getId(), requestedShowPic));
    }

    void onReloadClick() {
        // The retry view is hidden first, then all three loads run again: info, tabs and topics.
        reloadView.setVisibility(View.GONE);
        loadGroupInfo();
        loadTabs();
        loadTopics();
    }

    void loadGroupInfo() {
        load(LOADER_INFO, ApiUrls.getGroupInfoUrl(ApiUrls.getCurrentUid(activity), group.getId()));
    }

    void loadTabs() {
        // The overlay covers the page while the tabs load; onLoaded hides it here only when the
        // request fails.
        loadingView.setVisibility(View.VISIBLE);
        load(LOADER_TABS, ApiUrls.getGroupTabsUrl(group.getId()));
    }

    void loadTopics() {
        topicRefresher.refresh(true);
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // Destroying first makes initLoader build a new loader with the new URL. initLoader alone
        // would reuse an existing loader with this id, keep its old arguments and redeliver its
        // old result.
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new GroupPageLoaderCallbacks(this));
    }

    void onLoaded(int id, Result result) {
        // Any result that arrives while isFinishing() reports true is dropped, so no views are
        // touched on a closing page.
        if (isFinishing()) {
            return;
        }
        if (id == LOADER_INFO) {
            if (result.getStatus() == 1) {
                // Server info replaces the local group and is pushed to the topics page. The
                // activity title then changes, and TopicListActivity copies it into its title bar.
                group = (Group) result.getData();
                topicRefresher.group = group;
                activity.setTitle(group.getName());
                updateViews();
            } else {
                // A failed info load shows the retry view; onReloadClick hides it again and
                // repeats all loads.
                reloadView.setVisibility(View.VISIBLE);
            }
        } else if (id == LOADER_TABS) {
            if (result.getStatus() == 1) {
                TabResource tab = (TabResource) result.getData();
                // The tabs are applied in a later message on the UI thread, not inside the loader
                // callback itself.
                viewPager.post(new TabResourceRunnable(this, tab.getList(), tab));
            } else {
                loadingView.setVisibility(View.GONE);
            }
        } else if (id == LOADER_QUIT && result.getStatus() == 1) {
            // Reloads the group list in REFRESH mode before closing this page.
            GroupManager.getInstance(activity).loadGroups(activity, GroupManager.LoadMode.REFRESH);
            activity.finish();
        } else if (id == LOADER_SHOW_PIC && result.getStatus() == 1) {
            GroupShowPicHelper.notifyShowPicChanged(group.getId(), requestedShowPic);
        }
    }

    /** The resource tabs: the root folder (with rootFilesCount files of its own) and the folders in it. */
    void showTabResources(List<Resource> folders, int rootFilesCount) {
        // The root folder always comes first, and a null folder list is treated as empty, so the
        // root tab is present even when the server sends no folders.
        pagerAdapter.setFolders(GroupNavigator.createRootResource(activity),
                folders == null ? new ArrayList<Resource>() : folders);
        showTabs();
    }

    private void showTabs() {
        // Clearing first keeps repeated calls from stacking duplicate tabs. Each tab's listener
        // holds its own index, so tapping tab i moves the pager to page i.
        tabStrip.removeAllViews();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_group_tab, tabStrip, false);
            tab.setText(pagerAdapter.titles.get(i));
            tab.setOnClickListener(new TabClickListener(this, i));
            tabStrip.addView(tab);
        }
    }

    /** The tabs of a group's page as the server sends them. */
    public static class TabResource implements Parcelable {
        /**
         * Parcelable factory used to rebuild a TabResource from a Parcel.
         */
        public static final Creator CREATOR = new TabResourceCreator();
        private int rootFilesCount;
        private List<Resource> list = new ArrayList<>();

        /**
         * Reads in the same order that writeToParcel writes, the count and then the typed list;
         * changing one order without the other corrupts the data.
         */
        TabResource(Parcel in) {
            rootFilesCount = in.readInt();
            in.readTypedList(list, Resource.CREATOR);
        }

        public int getRootFilesCount() {
            return rootFilesCount;
        }

        public List<Resource> getList() {
            return list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rootFilesCount);
            dest.writeTypedList(list);
        }
    }
}
